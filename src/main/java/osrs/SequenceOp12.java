package osrs;

/**
 * Update type 12 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp12 extends UnknownUpdate {

   SequenceOp12(AnimSequence2 owner) {
   }
}
