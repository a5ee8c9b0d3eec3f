package osrs;

/**
 * Finds the real roots of a polynomial inside a range.
 */
final class PolynomialSolver {

   /**
    * Stores the distinct roots of coefficients[0] + coefficients[1] * x + ... +
    * coefficients[degree] * x^degree that lie between min and max (each end counts only when its
    * flag says so) into roots, lowest first, and returns how many there are. The polynomial is
    * cut at its turning points, and each piece that changes sign is halved down to its root.
    */
   static int solve(float[] coefficients, int degree, float min, boolean minInclusive, float max, boolean maxInclusive, float[] roots) {
      // Zero leading coefficients are dropped so that degree is the true degree. An all-zero or
      // constant polynomial gives 0 roots.
      while (degree > 0 && coefficients[degree] == 0.0F) {
         --degree;
      }

      if (degree == 0) {
         return 0;
      }

      // Holds min, the turning points in ascending order, then max. Between two neighbours the
      // polynomial only rises or only falls, so it has at most one root there.
      float[] points = new float[degree + 1];
      points[0] = min;
      int pointCount = 1;
      if (degree > 1) {
         float[] derivative = new float[degree];
         for (int i = 1; i <= degree; ++i) {
            derivative[i - 1] = coefficients[i] * (float)i;
         }

         float[] turning = new float[degree];
         // Turning points are the derivative's roots strictly inside the range. Example: 1 - 2x +
         // x^2 has derivative -2 + 2x, which turns at 1.
         int turns = solve(derivative, degree - 1, min, false, max, false, turning);
         System.arraycopy(turning, 0, points, 1, turns);
         pointCount += turns;
      }

      points[pointCount++] = max;
      int count = 0;
      for (int i = 0; i < pointCount; ++i) {
         float low = points[i];
         float lowValue = evaluate(coefficients, degree, low);
         float root;
         // A point that is exactly zero is the root of its piece, so the piece above it is not
         // searched.
         if (lowValue == 0.0F) {
            root = low;
         } else {
            if (i + 1 == pointCount) {
               continue;
            }

            float high = points[i + 1];
            float highValue = evaluate(coefficients, degree, high);
            // A zero at high is skipped here and found when high becomes low on the next pass.
            // Equal signs mean no crossing.
            if (highValue == 0.0F || lowValue < 0.0F == highValue < 0.0F) {
               continue;
            }

            while (true) {
               float middle = (low + high) * 0.5F;
               // Stops once float precision cannot split the interval any further, and takes the
               // end whose value is nearer zero.
               if (middle <= low || middle >= high) {
                  root = Math.abs(lowValue) <= Math.abs(highValue) ? low : high;
                  break;
               }

               float middleValue = evaluate(coefficients, degree, middle);
               if (middleValue == 0.0F) {
                  root = middle;
                  break;
               }

               if (middleValue < 0.0F == lowValue < 0.0F) {
                  low = middle;
                  lowValue = middleValue;
               } else {
                  high = middle;
                  highValue = middleValue;
               }
            }
         }

         // Keeps a root only inside the range as the flags allow. It also drops a root equal to
         // the previous one, which two neighbouring pieces can both find.
         if ((root > min || minInclusive && root == min) && (root < max || maxInclusive && root == max) && (count == 0 || roots[count - 1] != root)) {
            roots[count++] = root;
         }
      }

      return count;
   }

   /**
    * Horner's rule: one multiply and one add per coefficient.
    */
   private static float evaluate(float[] coefficients, int degree, float x) {
      float value = coefficients[degree];
      for (int i = degree - 1; i >= 0; --i) {
         value = value * x + coefficients[i];
      }

      return value;
   }
}
