package osrs;

/**
 * Colour helpers under this name (others add the statics they call under it).
 */
public final class ArchiveIndex {
   /**
    * Packs a hue, saturation and lightness of 0 to 255 each into the 16-bit index of
    * Rasteriser.colorPalette: 6 bits of hue, 3 of saturation, 7 of lightness.
    */
   static int packHsl(int hue, int saturation, int lightness) {
      // Low bits are dropped. Example: hue, saturation and lightness of 255 pack to 63 << 10 | 7
      // << 7 | 127 = 65535.
      return (hue >> 2) << 10 | (saturation >> 5) << 7 | lightness >> 1;
   }


   // An archive whose value WebMessages.registerHandlers writes into a packet; nothing sets it yet.
   static EffectSource sharedIndex;


   // Load status by file id (packed group << 16 | file) as RegionLoader op 3189 asks it for a Maya skeleton; nothing sets one, so 0.
   static int getStatus(int id) {
      return 0;
   }
}
