package osrs;

/**
 * The animation curve modes (first-commit name): how a curve goes on before its first key and
 * after its last one (CurveSegment's startMode and endMode, read by RegionLoader.evaluateCurve):
 * extending along the end tangent, repeating, repeating shifted by the value change, or running
 * back and forth.
 */
public final class Globals {
   /**
    * The modes are compared by identity. Each mode is a single instance, and the private
    * constructor keeps it that way.
    */
   static final Globals LINEAR = new Globals();
   static final Globals CYCLE = new Globals();
   static final Globals CYCLE_OFFSET = new Globals();
   static final Globals OSCILLATE = new Globals();

   private Globals() {
   }
}
