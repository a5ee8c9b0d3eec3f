package osrs;

/**
 * Cosine interpolation between two values (GameUtils.bilinearInterpolate).
 */
public class Interpolation {

   // From a at fraction 0 to b at fraction scale, easing in and out along half a cosine wave.
   static int interpolate(int a, int b, int fraction, int scale) {
      // Subtraction binds before the shift, so weight is (65536 - cosine) / 2, b's share out of
      // 65536. The index runs 0 to 1024, and a scale of 0 throws ArithmeticException.
      int weight = 65536 - SineTable.cosine[fraction * 1024 / scale] >> 1;
      return (a * (65536 - weight) >> 16) + (b * weight >> 16);
   }
}
