package osrs;

/**
 * Blends two RGB colours in 64 steps.
 */
final class Interpolator {

   /** Each of the red, green and blue channels runs from from's (step 0) towards to's (step 64). */
   static int interpolate(int from, int to, int step) {
      int keep = 64 - step;
      // Red and blue share one multiply. Each weighted sum is at most 255 * 64 = 16320, below
      // 65536, so a channel never spills into the next one. Alpha is dropped.
      int redBlue = (from & 16711935) * keep + (to & 16711935) * step >>> 6 & 16711935;
      int green = (from & 65280) * keep + (to & 65280) * step >>> 6 & 65280;
      return redBlue | green;
   }
}
