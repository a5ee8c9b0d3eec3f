package osrs;

/**
 * Update type 7 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp7 extends UnknownUpdate {

   /**
    * No field takes owner; only UnknownUpdate's no-argument constructor runs.
    */
   SequenceOp7(AnimSequence2 owner) {
   }
}
