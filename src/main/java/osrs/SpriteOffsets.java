package osrs;

/**
 * The largest sprite height of the last sprite file decoded (see SpriteHeaders). Other areas add
 * the statics they call under this name.
 */
public final class SpriteOffsets {
   /**
    * Overwritten by each decode, along with SpriteHeaders' fields.
    */
   static int maxHeight;
}
