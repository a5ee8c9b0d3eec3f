package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One segment of an animation curve: its start and end time, the cubic that maps the time within
 * the segment to the curve parameter, and the cubic that maps that parameter to the value.
 * linearTime means the parameter is the time progress itself.
 */
@ObfuscatedName("ff")
public class CurveSegment {
   /**
    * When set, the time cubic below is not used.
    */
   boolean linearTime;
   float startTime;
   float endTime;
   /**
    * Time cubic coefficients, from cubic down to constant.
    */
   float timeCubic;
   float timeQuadratic;
   float timeLinear;
   float timeConstant;
   /**
    * Value cubic coefficients, from cubic down to constant.
    */
   float valueCubic;
   float valueQuadratic;
   float valueLinear;
   float valueConstant;

   // The whole curve's keys and how it goes on before the first and after the last one (RegionLoader.evaluateCurve).
   CurveKey[] keys;
   Globals startMode;
   Globals endMode;

   int getKeyCount() {
      // A NullPointerException is thrown while keys is unset.
      return this.keys.length;
   }
}
