package osrs;

/**
 * The 3D view's centre and zoom: a point at depth z lands zoom * x / z pixels from the centre of
 * Rasterizer2D's clip (coordinates relative to the clip origin, as Rasteriser fills them).
 */
public final class Rasterizer3D {
   static int zoom = 512;

   static int getClipMidX() {
      return (Rasterizer2D.clipMaxX - Rasterizer2D.clipMinX) / 2;
   }

   static int getClipMidY() {
      return (Rasterizer2D.clipMaxY - Rasterizer2D.clipMinY) / 2;
   }

   static int getZoom() {
      return zoom;
   }
}
