package osrs;

/**
 * The palette indices of each sprite of the last sprite file decoded, row by row (see
 * SpriteHeaders). Other areas add the statics they call under this name.
 */
public final class SpritePixelData {
   /**
    * One array per sprite, row by row; each entry indexes SpritePixelMap.values.
    */
   static byte[][] pixels;

   // Game option 4 setter under the name NodeRef op 3213 uses (ChatTypes.setAreaVolume).
   static void setVolume(int value) {
      ChatTypes.setAreaVolume(value);
   }
}
