package osrs;

/**
 * Base of the AnimSequence2 update types that no file describes (SequenceOp1 to 9, 12, 13, 15):
 * their payload is unknown, so reading one fails as an unknown type does, and none is applied.
 */
abstract class UnknownUpdate extends StateUpdate {

   final void apply(EntityHolder holder) {
   }

   final void read(Buffer buffer) {
      throw new RuntimeException("");
   }
}
