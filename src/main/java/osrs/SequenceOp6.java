package osrs;

/**
 * Update type 6 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp6 extends UnknownUpdate {

   /**
    * The owner argument is discarded; only the superclass constructor runs.
    */
   SequenceOp6(AnimSequence2 owner) {
   }
}
