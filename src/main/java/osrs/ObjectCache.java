package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jn")
public final class ObjectCache extends AnimBase {
   /**
    * Holds at most 64 entries, the capacity given to LruCache here.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache = new LruCache(64);

   // As a palette sprite (vi; ArchiveLoader.loadGroup, the map scene icons): full width and height, the offset and size of the part with pixels, one palette index per pixel (0 transparent) and the palette.
   int width;
   int height;
   int xOffset;
   int yOffset;
   int subWidth;
   int subHeight;
   byte[] pixels;
   int[] palette;

   // Draws the sprite with its full area's corner at (x, y) into Rasterizer2D, inside its clip; index 0 is transparent.
   void draw(int x, int y) {
      x += this.xOffset;
      y += this.yOffset;
      for(int row = Math.max(0, Rasterizer2D.clipMinY - y); row < this.subHeight && y + row < Rasterizer2D.clipMaxY; ++row) {
         for(int column = Math.max(0, Rasterizer2D.clipMinX - x); column < this.subWidth && x + column < Rasterizer2D.clipMaxX; ++column) {
            int index = this.pixels[column + row * this.subWidth] & 255;
            if(index != 0) {
               Rasterizer2D.pixels[x + column + (y + row) * Rasterizer2D.width] = this.palette[index];
            }
         }
      }
   }
}
