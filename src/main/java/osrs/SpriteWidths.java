package osrs;

/**
 * The sprite widths of the last sprite file decoded (see SpriteHeaders).
 */
public final class SpriteWidths {
   /**
    * Overwritten by each decode; one width per sprite of that file.
    */
   static int[] widths;
}
