package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class BitWidths {

   // As a definition (BitOps.forId): the colours and textures it replaces, and its variant, read
   // as variant * -1083363491.
   short[] colors;
   short[] textures;
   int variant;

   // True when the definition has colours to replace.
   static boolean hasColorOverrides(BitWidths definition, int guard) {
      // guard is ignored; a null definition throws.
      return definition.colors != null;
   }

   // Wraps a cache entry for storing: arrays of more than 136 bytes go into a CompressedBuffer,
   // smaller ones are kept as they are; class45.method1078 unwraps it.
   static Object wrap(byte[] data) {
      // Null passes through, so callers can store an absent entry.
      if(data == null) {
         return null;
      } else if(data.length > 136) {
         CompressedBuffer buffer = new CompressedBuffer();
         buffer.set(data);
         return buffer;
      } else {
         return data;
      }
   }


   // As an item definition: its params (script op 6515), whether only members may use it, and
   // definitions by id, made on first use by forId (no record is read from the cache for them yet).
   NodeHashTable params;
   boolean membersOnly;
   static java.util.HashMap<Integer, BitWidths> definitions = new java.util.HashMap<>();

   static BitWidths forId(int id) {
      // Every id gets a definition, even one with no data; its fields keep their defaults.
      return definitions.computeIfAbsent(id, key -> new BitWidths());
   }

   // As an item definition: its value, and 1 when it stacks (AudioMixer.updateItemPile picks the
   // pile's top item by value, times quantity for stackables).
   int price;
   int stackable;

   // As an item definition: its name and its five ground options (MenuBuilder).
   String name;

   String[] actions;

   // A mask of the lowest bits bits set, 1 to 32 (NodeKeyComparator's bit script ops).
   static int bitMask(int bits) {
      // bits must be 1 to 32: 0 reads index -1 and throws.
      return BitMasks.bitMasks[bits - 1];
   }
}
