/*
 * Builds sprite objects from decoded sprite data held in shared static tables, reads sprites from
 * image bytes, and fetches cached tile entries. loadSprites and loadPaletteSprites both read the
 * per-sprite size, offset and pixel tables filled by an earlier decode. loadSprites expands
 * palette indices to colours and then clears those tables, while loadPaletteSprites keeps the
 * indices and the palette as they are. blank and readSprite build sprites from a plain size or
 * from image file bytes.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rn")
public final class SpriteDecoder {
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(B)[Lvf;",
      garbageValue = "-81"
   )
   static Sprite[] loadSprites() {
      // The header, offset, width, pixel and palette tables must already be filled; every sprite
      // shares the overall width and height.
      Sprite[] sprites = new Sprite[SpriteHeaders.spriteCount];

      for(int index = 0; index < SpriteHeaders.spriteCount; ++index) {
         Sprite sprite = new Sprite();
         sprites[index] = sprite;
         sprite.width = SpriteHeaders.maxWidth;
         sprite.height = SpriteOffsets.maxHeight;
         sprite.xOffset = RenderContextFactory.tempBuffer[index];
         sprite.yOffset = SpriteHeaders.yOffsets[index];
         sprite.subWidth = SpriteWidths.widths[index];
         sprite.subHeight = Variant.lookupTable[index];
         int pixelCount = sprite.subHeight * sprite.subWidth;
         byte[] indices = SpritePixelData.pixels[index];
         sprite.pixels = new int[pixelCount];

         for(int pixel = 0; pixel < pixelCount; ++pixel) {
            // Each pixel byte is masked to 0..255 and used as a palette index, so byte -1 reads
            // palette entry 255.
            sprite.pixels[pixel] = SpritePixelMap.values[indices[pixel] & 255];
         }
      }

      // The shared tables are released once copied, so they must be filled again before the next
      // call.
      RenderContextFactory.tempBuffer = null;
      SpriteHeaders.yOffsets = null;
      SpriteWidths.widths = null;
      Variant.lookupTable = null;
      SpritePixelMap.values = null;
      SpritePixelData.pixels = null;
      return sprites;
   }

   /**
    * The palette sprites of the given file of an archive, or null when the file has no data.
    */
   static ObjectCache[] loadPaletteSprites(CacheIndex archive, int group, int file) {
      // loadArchive fills the shared tables; when it returns false there is nothing to read.
      if(!ArchiveBuffer.loadArchive(archive, group, file)) {
         return null;
      }

      ObjectCache[] sprites = new ObjectCache[SpriteHeaders.spriteCount];
      for(int index = 0; index < sprites.length; ++index) {
         ObjectCache sprite = sprites[index] = new ObjectCache();
         sprite.width = SpriteHeaders.maxWidth;
         sprite.height = SpriteOffsets.maxHeight;
         sprite.xOffset = RenderContextFactory.tempBuffer[index];
         sprite.yOffset = SpriteHeaders.yOffsets[index];
         sprite.subWidth = SpriteWidths.widths[index];
         sprite.subHeight = Variant.lookupTable[index];
         // Pixels stay as palette indices, every sprite references the same palette array, and the
         // tables are not cleared here.
         sprite.pixels = SpritePixelData.pixels[index];
         sprite.palette = SpritePixelMap.values;
      }

      return sprites;
   }

   /**
    * A sprite of the given size with every pixel 0 (transparent).
    */
   static Sprite blank(int width, int height) {
      Sprite sprite = new Sprite();
      sprite.width = sprite.subWidth = width;
      sprite.height = sprite.subHeight = height;
      sprite.pixels = new int[width * height];
      return sprite;
   }

   @ObfuscatedName("fi")
   @ObfuscatedSignature(
      signature = "(Lhj;III)Lgi;"
   )
   public static SpriteResult getCachedSprite(CollisionMap map, int level, int x, int y) {
      if (map == null) {
         int thirdArg = level;
         int secondArg = level;
         int firstArg = level;
         getCachedSprite(map, firstArg, secondArg, thirdArg);
      }

      // The tile index comes from the level and the coordinates shifted by the map's offset; only
      // a loaded tile returns its entry.
      int index = map.getTileIndex(level, x + map.offset, y + map.offset);
      return map.isTileLoaded(index) ? map.groundObjects[index] : null;
   }


   // A sprite from an image file's bytes (the world map area's composite texture), its pixels as RGB ints; null when the bytes are no readable image.
   static Sprite readSprite(byte[] data) {
      try {
         java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
         if(image == null) {
            return null;
         } else {
            Sprite sprite = blank(image.getWidth(), image.getHeight());
            // Reads ARGB values row by row into the sprite's pixel array, with the width as the
            // row stride.
            image.getRGB(0, 0, sprite.width, sprite.height, sprite.pixels, 0, sprite.width);
            for(int pixel = 0; pixel < sprite.pixels.length; ++pixel) {
               // Clears the alpha byte and keeps only RGB, so 0xFF112233 becomes 0x112233.
               sprite.pixels[pixel] &= 16777215;
            }

            return sprite;
         }
      } catch (java.io.IOException e) {
         return null;
      }
   }
}
