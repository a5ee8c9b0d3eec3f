package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A sprite held in the caches: its full width and height, the offset and size of the part that
 * holds pixels, and those pixels as RGB ints, row by row.
 */
@ObfuscatedName("vf")
public final class Sprite extends AnimBase implements net.runelite.api.SpritePixels {
   /** Full width, including the transparent border around the pixels. */
   public int width;
   /** Full height, including the transparent border around the pixels. */
   public int height;
   public int xOffset;
   public int yOffset;
   /** Width of the part that holds pixels. */
   public int subWidth;
   /** Height of the part that holds pixels. */
   public int subHeight;
   /** subWidth * subHeight RGB values. */
   public int[] pixels;


   // Draws the sprite stretched to width by height at (x, y) within the raster's clip; zero pixels stay transparent (the world map draws its area image so).
   void drawScaled(int x, int y, int width, int height) {
      if(width > 0 && height > 0) {
         for(int row = Math.max(y, Rasterizer2D.clipMinY); row < Math.min(y + height, Rasterizer2D.clipMaxY); ++row) {
            // The output row is mapped back onto the full height, then the offset is removed; a
            // height of 32 drawn at 64 uses each source row twice.
            int sourceY = (row - y) * this.height / height - this.yOffset;
            if(sourceY >= 0 && sourceY < this.subHeight) {
               for(int column = Math.max(x, Rasterizer2D.clipMinX); column < Math.min(x + width, Rasterizer2D.clipMaxX); ++column) {
                  // As for rows: the column is scaled to the full width, then shifted into the
                  // pixel area.
                  int sourceX = (column - x) * this.width / width - this.xOffset;
                  int color;
                  // The assignment inside the test reads a pixel only after its bounds pass;
                  // colour 0 leaves the raster pixel as it was.
                  if(sourceX >= 0 && sourceX < this.subWidth && (color = this.pixels[sourceX + sourceY * this.subWidth]) != 0) {
                     Rasterizer2D.pixels[column + row * Rasterizer2D.width] = color;
                  }
               }
            }
         }
      }
   }


   /** Draws sprite with its full area's corner at (x, y) into Rasterizer2D, inside its clip; 0 pixels are transparent. */
   static void draw(Sprite sprite, int x, int y) {
      drawTransparent(sprite, x, y, 256);
   }

   /** As draw, blended alpha / 256 over what is drawn already (256 draws it opaque). */
   static void drawTransparent(Sprite sprite, int x, int y, int alpha) {
      // Moves the corner from the full area to where the stored pixels start.
      x += sprite.xOffset;
      y += sprite.yOffset;

      // Starts at the first row the clip lets in and stops at the sprite's end or the clip's, so
      // no index outside the clip is written.
      for(int row = Math.max(0, Rasterizer2D.clipMinY - y); row < sprite.subHeight && y + row < Rasterizer2D.clipMaxY; ++row) {
         for(int column = Math.max(0, Rasterizer2D.clipMinX - x); column < sprite.subWidth && x + column < Rasterizer2D.clipMaxX; ++column) {
            int color = sprite.pixels[row * sprite.subWidth + column];
            if(color != 0) {
               int index = (y + row) * Rasterizer2D.width + x + column;
               int under = Rasterizer2D.pixels[index];
               // Red and blue are blended in one multiply (mask 0xFF00FF) and green in another
               // (0xFF00); the spare bits keep the products apart, and >>> 8 divides by 256. An
               // alpha of 128 gives the mean of the two colours.
               Rasterizer2D.pixels[index] = alpha >= 256?color:((color & 16711935) * alpha + (under & 16711935) * (256 - alpha) & -16711936) + ((color & 65280) * alpha + (under & 65280) * (256 - alpha) & 16711680) >>> 8;
            }
         }
      }
   }
   /** Makes this sprite's pixels the target Rasterizer2D draws into (its clip reset to the whole sprite). */
   void setRaster() {
      // Rasterizer2D then writes into this array directly, so drawing changes the sprite itself.
      Rasterizer2D.bindTarget(this.pixels, this.subWidth, this.subHeight, null);
   }
}
