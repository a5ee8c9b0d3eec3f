package osrs;

/**
 * Update type 9 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp9 extends UnknownUpdate {

   /**
    * The owner argument goes unused; UnknownUpdate's constructor is all that runs.
    */
   SequenceOp9(AnimSequence2 owner) {
   }
}
