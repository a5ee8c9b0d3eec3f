package osrs;

/**
 * Update type 2 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp2 extends UnknownUpdate {

   SequenceOp2(AnimSequence2 owner) {
   }
}
