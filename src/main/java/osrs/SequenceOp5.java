package osrs;

/**
 * Update type 5 of an AnimSequence2 (see UnknownUpdate).
 */
final class SequenceOp5 extends UnknownUpdate {

   /**
    * Owner is ignored; construction does nothing beyond UnknownUpdate's own constructor.
    */
   SequenceOp5(AnimSequence2 owner) {
   }
}
