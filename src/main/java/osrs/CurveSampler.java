package osrs;

/**
 * RegionLoader.evaluateCurve's name for sampling a curve segment (Strings.evaluateCurve).
 */
public final class CurveSampler {
   static float sample(CurveSegment curve, float x) {
      // This only forwards, so it gives exactly the result Strings.evaluateCurve gives.
      return Strings.evaluateCurve(curve, x);
   }
}
