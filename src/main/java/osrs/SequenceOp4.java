package osrs;

/**
 * Update type 4 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp4 extends UnknownUpdate {

   /**
    * The owner is not stored; the implicit super() call is all that runs.
    */
   SequenceOp4(AnimSequence2 owner) {
   }
}
