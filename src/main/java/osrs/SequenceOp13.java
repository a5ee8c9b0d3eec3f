package osrs;

/**
 * Update type 13 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp13 extends UnknownUpdate {

   /**
    * The owner argument is dropped; only UnknownUpdate's no-argument constructor runs.
    */
   SequenceOp13(AnimSequence2 owner) {
   }
}
