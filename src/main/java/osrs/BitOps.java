package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class BitOps {

   /** How many files of maya animation id are still to come from the cache: 0 once it can be read (AnimSequence). */
   static int pendingCount(int id) {
      // The id packs the group into the high 16 bits and the file into the low 16: id 196613 is
      // group 3, file 5.
      return CacheIndex.isFileLoaded(AnimSequence.cachedFrameSet, id >> 16, id & 65535)?0:1;
   }

   /** The same count, under the name AnimSequence.animateFrame uses. */
   static int missingCount(int id) {
      return pendingCount(id);
   }

   /** The item definition id (BitWidths.forId), under the names first-commit callers use. */
   static BitWidths loadBitWidths(int id) {
      return BitWidths.forId(id);
   }

   static BitWidths forId(int id) {
      return BitWidths.forId(id);
   }

   static BitWidths getItemDef(int id) {
      return BitWidths.forId(id);
   }

   /** The value with bits low to high (inclusive) cleared (NodeKeyComparator's bit script ops). */
   static int clearBits(int value, int low, int high) {
      // bitMasks[high - low] has high - low + 1 bits set, so high is included. Example: value 255
      // with low 2 and high 4 gives 227.
      return value & ~(BitMasks.bitMasks[high - low] << low);
   }


   // Script ops 1200-1299 and 2200-2299 (NodeRef): none held here; the script fails as on an unknown op.
   static int executeOpcode(int opcode, boolean secondary) {
      // Returning 2 makes the interpreter fail the script.
      return 2;
   }


   /** Quaternion.obtain() under the name ColorTransform calls. */
   static Quaternion createQuaternion() {
      return Quaternion.obtain();
   }
}
