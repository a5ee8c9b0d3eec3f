package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rn")
public final class SpriteDecoder {
   /**
    * Builds sprites from the decoded header arrays, then nulls those arrays. A second call needs
    * freshly decoded data. Every sprite gets the shared maximum width and height. The pixel count
    * is subWidth * subHeight, so 4 by 3 gives 12. Each pixel is a palette lookup by unsigned byte,
    * so byte -1 reads entry 255.
    */
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(B)[Lvf;",
      garbageValue = "-81"
   )
   static Sprite[] loadSprites() {
      Sprite[] sprites = new Sprite[SpriteHeaders.spriteCount];

      for(int index = 0; index < SpriteHeaders.spriteCount; ++index) {
         Sprite sprite = new Sprite();
         sprites[index] = sprite;
         sprite.width = SpriteHeaders.maxWidth;
         sprite.height = SpriteOffsets.maxHeight;
         sprite.xOffset = RenderContextFactory.tempBuffer[index];
         sprite.yOffset = SpriteHeaders.yOffsets[index];
         sprite.subWidth = SpriteHeaders.subWidths[index];
         sprite.subHeight = Variant.lookupTable[index];
         int pixelCount = sprite.subHeight * sprite.subWidth;
         byte[] indices = SpritePixelData.pixelIndices[index];
         sprite.pixels = new int[pixelCount];

         for(int pixel = 0; pixel < pixelCount; ++pixel) {
            sprite.pixels[pixel] = SpritePixelMap.palette[indices[pixel] & 255];
         }
      }

      RenderContextFactory.tempBuffer = null;
      SpriteHeaders.yOffsets = null;
      SpriteHeaders.subWidths = null;
      Variant.lookupTable = null;
      SpritePixelMap.palette = null;
      SpritePixelData.pixelIndices = null;
      return sprites;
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
         CollisionMap sameMap = map;
         getCachedSprite(map, firstArg, secondArg, thirdArg);
      }

      // The map offset is added to both coordinates before the lookup. An invalid index returns
      // null.
      int index = map.getIndex(level, x + map.offset, y + map.offset);
      return map.isValid(index) ? map.entries[index] : null;
   }
}
