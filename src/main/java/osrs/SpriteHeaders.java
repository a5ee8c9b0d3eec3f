package osrs;

/**
 * What ArchiveLoader.load leaves from the last sprite file it decoded, until a loader takes it:
 * the count and largest width here, the largest height in SpriteOffsets, the x offsets in
 * RenderContextFactory.tempBuffer, the widths in SpriteWidths, the heights in Variant.lookupTable,
 * the palette in SpritePixelMap.values and the palette indices in SpritePixelData.
 */
public final class SpriteHeaders {
   /**
    * Each decode overwrites these, so a loader must take them before the next file is decoded.
    */
   static int spriteCount;
   static int maxWidth;
   static int[] yOffsets;
   // not filled by the decode (OverheadDef hands it to Font, which does not use it)
   static int[] xOffsets;
   // the clan channel index script op 3851 selected, which op 3859 sends (DefinitionCache2)
   static int selectedIndex;
}
