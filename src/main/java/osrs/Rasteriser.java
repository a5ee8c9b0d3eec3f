package osrs;

/**
 * Fills flat triangles into Rasterizer2D's target. Coordinates are relative to the clip origin
 * (Rasterizer2D.clipMinX, clipMinY) and drawing stays inside the clip.
 */
public final class Rasteriser {
   // Set by prepareTriangle when a corner lies left or right of the clip, so the next fill clips
   // its spans sideways.
   static boolean clipX;

   static void prepareTriangle(int x1, int x2, int x3) {
      int clipWidth = Rasterizer2D.clipMaxX - Rasterizer2D.clipMinX;
      // Only the width is tested. fillTriangle always keeps rows inside the clip height.
      clipX = x1 < 0 || x2 < 0 || x3 < 0 || x1 > clipWidth || x2 > clipWidth || x3 > clipWidth;
   }

   // Fills each row y the triangle covers from its left edge up to (not including) its right
   // edge, rows from the top corner up to (not including) the bottom one, so two triangles that
   // share an edge neither overlap nor leave a gap. The depths are not used: the fill is flat.
   static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, float z1, float z2, float z3, int color) {
      int clipWidth = Rasterizer2D.clipMaxX - Rasterizer2D.clipMinX;
      int clipHeight = Rasterizer2D.clipMaxY - Rasterizer2D.clipMinY;
      // Rows run from top up to, but not including, bottom, so bottom stops at clipHeight.
      int top = Math.max(Math.min(y1, Math.min(y2, y3)), 0);
      int bottom = Math.min(Math.max(y1, Math.max(y2, y3)), clipHeight);
      int[] ys = {y1, y2, y3};
      int[] xs = {x1, x2, x3};

      for(int y = top; y < bottom; ++y) {
         int left = Integer.MAX_VALUE;
         int right = Integer.MIN_VALUE;

         for(int i = 0; i < 3; ++i) {
            // Each edge is stepped from its upper corner, so an edge two triangles share gives
            // both the same x.
            int a = ys[i] <= ys[(i + 1) % 3]?i:(i + 1) % 3;
            // b is the edge's other corner, the lower one.
            int b = a == i?(i + 1) % 3:i;
            int ya = ys[a];
            int yb = ys[b];
            // Horizontal edges add no x. The half-open range counts a corner row for only one edge
            // of each pair meeting there.
            if(ya != yb && y >= ya && y < yb) {
               int xa = xs[a];
               // floorDiv rounds toward minus infinity, the same on both sides of the origin.
               // Example: y - ya 1, dx -3, dy 2 gives xa - 2, not xa - 1.
               int x = xa + (int)Math.floorDiv((long)(y - ya) * (xs[b] - xa), (long)(yb - ya));
               left = Math.min(left, x);
               right = Math.max(right, x);
            }
         }

         // Without clipX the span is not clamped, so prepareTriangle must run for the same corners
         // before each fill.
         if(clipX) {
            left = Math.max(left, 0);
            right = Math.min(right, clipWidth);
         }

         // Pixel index of the row's clip origin. Example: clipMinY 10, width 765, clipMinX 4 and y
         // 0 give 7654.
         int row = (y + Rasterizer2D.clipMinY) * Rasterizer2D.width + Rasterizer2D.clipMinX;
         // Draws nothing when no edge crossed the row (left MAX_VALUE, right MIN_VALUE) or the
         // span is empty.
         for(int x = left; x < right; ++x) {
            Rasterizer2D.pixels[row + x] = color;
         }
      }
   }

   // RGB by packed HSL (ArchiveIndex.packHsl: 6 bits hue, 3 saturation, 7 lightness), for colours given as HSL (PreferenceStore.lookupColor): the palette ClientScriptOps builds, which the gamma setting rebuilds in place (Overlays.applyGamma).
   static final int[] colorPalette = ClientScriptOps.paletteRgb;

   // The textures' colours as far as the rasteriser knows them (PreferenceStore.lookupColor).
   static TextureContext textureContext = new TextureContext();

   // The sine and cosine tables under the names NodeRef.drawDirectionArrow uses (SineTable's arrays).
   static final int[] sine = SineTable.table;
   static final int[] cosine = SineTable.cosine;
}
