package osrs;

/**
 * Update type 15 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp15 extends UnknownUpdate {

   SequenceOp15(AnimSequence2 owner) {
   }
}
