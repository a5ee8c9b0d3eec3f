package osrs;

/**
 * The 3D view's centre and zoom: a point at depth z lands zoom * x / z pixels from the centre of
 * Rasterizer2D's clip (coordinates relative to the clip origin, as Rasteriser fills them).
 */
public final class Rasterizer3D {
   /** The sine and cosine tables (SineTable's, by the name Camera reads them). */
   static final int[] SINE = SineTable.table;
   static final int[] COSINE = SineTable.cosine;
   /**
    * At 512, a point at x 100 and depth 512 lands 100 pixels from the centre.
    */
   static int zoom = 512;

   static int getClipMidX() {
      // Relative to the clip origin; odd widths round down, so 765 gives 382.
      return (Rasterizer2D.clipMaxX - Rasterizer2D.clipMinX) / 2;
   }

   static int getClipMidY() {
      return (Rasterizer2D.clipMaxY - Rasterizer2D.clipMinY) / 2;
   }

   static int getZoom() {
      return zoom;
   }
}
