package osrs;

/**
 * Base of the AnimSequence2 update types that no file describes (SequenceOp3 to 9, 13): their
 * payload is unknown, so reading one fails as an unknown type does, and none is applied. The
 * update classes the code holds with no type id of their own take the ids left free (ChatEntry 1,
 * LocationState 2, ByteVarpSync 12, BitField 15: in type order they follow the reverse order of
 * their obfuscated names, as types 10, 11 and 14 do, each taking the lowest id that allows).
 */
abstract class UnknownUpdate extends StateUpdate {

   /**
    * Does nothing, since these updates carry no state to apply.
    */
   final void apply(EntityHolder holder) {
   }

   final void read(Buffer buffer) {
      // No payload layout is known, so every read throws before consuming any bytes.
      throw new RuntimeException("");
   }
}
