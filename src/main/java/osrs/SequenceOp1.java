package osrs;

/**
 * Update type 1 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp1 extends UnknownUpdate {

   SequenceOp1(AnimSequence2 owner) {
   }
}
