package osrs;

/**
 * Update type 8 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp8 extends UnknownUpdate {

   /**
    * Owner is not kept; construction runs only the implicit super() call.
    */
   SequenceOp8(AnimSequence2 owner) {
   }
}
