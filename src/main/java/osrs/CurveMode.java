package osrs;

/**
 * How an animation curve goes on before its first key and after its last one (CurveSegment's
 * startMode and endMode, read by RegionLoader.evaluateCurve): extending along the end tangent,
 * repeating, repeating shifted by the value change, or running back and forth.
 */
public final class CurveMode {
   static final CurveMode LINEAR = new CurveMode();
   static final CurveMode CYCLE = new CurveMode();
   static final CurveMode CYCLE_OFFSET = new CurveMode();
   static final CurveMode OSCILLATE = new CurveMode();

   private CurveMode() {
   }
}
