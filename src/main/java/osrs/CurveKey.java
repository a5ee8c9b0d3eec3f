package osrs;

/**
 * One key of an animation curve (CurveSegment.keys): its time and value and the x and y of its
 * incoming and outgoing tangents.
 */
public final class CurveKey {
   float time;
   float value;
   /**
    * Each tangent is kept as an x and y pair rather than as one slope.
    */
   float inTangentX;
   float inTangentY;
   float outTangentX;
   float outTangentY;
}
