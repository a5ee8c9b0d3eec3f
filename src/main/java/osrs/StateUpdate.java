package osrs;

/**
 * One update of an AnimSequence2: it reads its own payload from the stream, and applies it to an
 * EntityHolder when the sequence is applied.
 */
public abstract class StateUpdate extends HashNode {

   // Applies the update to the holder.
   abstract void apply(EntityHolder holder);

   // Reads the update's payload.
   abstract void read(Buffer buffer);
}
