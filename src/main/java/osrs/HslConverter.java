package osrs;

public final class HslConverter {
   /** The 0xRRGGBB colour of hue, saturation and lightness, each in 0..1. */
   static int hslToRgb(double hue, double saturation, double lightness) {
      double r = lightness;
      double g = lightness;
      double b = lightness;
      // Zero saturation gives grey, with all three channels equal to lightness.
      if (saturation != 0.0D) {
         // For example, lightness 0.5 with saturation 1 gives q = 1 and p = 0, which is the pure
         // hue.
         double q = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
         double p = 2.0D * lightness - q;
         // Red is offset from the hue by plus one third and blue by minus one third, and channel
         // wraps each offset back into 0..1.
         r = channel(p, q, hue + 1.0D / 3.0D);
         g = channel(p, q, hue);
         b = channel(p, q, hue - 1.0D / 3.0D);
      }
      // The cast truncates, so a channel of 1.0 gives 255 and 0.999 gives 254.
      return (int)(r * 255.0D) << 16 | (int)(g * 255.0D) << 8 | (int)(b * 255.0D);
   }

   private static double channel(double p, double q, double t) {
      // t is wrapped only once, so a hue within 0..1 keeps both offsets in range after the wrap.
      if (t < 0.0D) {
         ++t;
      }
      if (t > 1.0D) {
         --t;
      }
      if (t < 1.0D / 6.0D) {
         return p + (q - p) * 6.0D * t;
      }
      if (t < 0.5D) {
         return q;
      }
      if (t < 2.0D / 3.0D) {
         return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
      }
      return p;
   }

   // The widget script ops act on when their secondary flag is clear (DefaultWidgetTarget.target when set).
   static WidgetDef activeWidget;


   // The way back from ScaleConverter.toRaw for script op 6205 (ActorComparator): the value unchanged.
   static int fromRaw(int value) {
      return value;
   }


   /**
    * Brings a curve segment's two control times (fractions of the segment) into 0..1, where a
    * cubic curve's time keeps rising from start to end (MayaAnimation.setupCurve).
    */
   static void normalizeControlPoints(float[] times) {
      // Each time is clamped on its own, and a value already within 0..1 passes through unchanged.
      times[0] = Math.max(0.0F, Math.min(1.0F, times[0]));
      times[1] = Math.max(0.0F, Math.min(1.0F, times[1]));
   }
}
