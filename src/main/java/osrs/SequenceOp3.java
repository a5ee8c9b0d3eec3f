package osrs;

/**
 * Update type 3 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp3 extends UnknownUpdate {

   /**
    * Keeps no reference to owner; only UnknownUpdate's constructor runs.
    */
   SequenceOp3(AnimSequence2 owner) {
   }
}
