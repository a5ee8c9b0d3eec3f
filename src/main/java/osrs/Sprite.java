package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A sprite held in the caches: its full width and height, the offset and size of the part that
 * holds pixels, and those pixels as RGB ints, row by row.
 */
@ObfuscatedName("vf")
public final class Sprite extends AnimBase {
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
}
