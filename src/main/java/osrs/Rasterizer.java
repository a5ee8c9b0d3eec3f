package osrs;

/**
 * Clip calls under the names BoolVarpSync.drawEntityLabels uses; Rasterizer2D does the work.
 */
final class Rasterizer {

   static void setClip(int minX, int minY, int maxX, int maxY) {
      Rasterizer2D.setClip(minX, minY, maxX, maxY);
   }

   /** Puts the clip back to the given bounds (the whole view) after a narrower one. */
   static void restoreClip(int minX, int minY, int maxX, int maxY) {
      // The same call as setClip; the bounds passed must be the wider ones being restored.
      Rasterizer2D.setClip(minX, minY, maxX, maxY);
   }
}
