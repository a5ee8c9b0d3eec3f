package osrs;

/**
 * What ArchiveLoader.load leaves from the last sprite file it decoded, until a loader takes it
 * (the x offsets are in RenderContextFactory.tempBuffer, the heights in Variant.lookupTable and
 * the palette in SpritePixelMap.palette).
 */
public final class SpriteHeaders {
   static int spriteCount;
   static int maxWidth;
   static int maxHeight;
   static int[] yOffsets;
   static int[] subWidths;
   // palette indices of each sprite, row by row
   static byte[][] pixelIndices;
}
