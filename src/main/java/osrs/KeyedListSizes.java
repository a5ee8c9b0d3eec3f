package osrs;

/**
 * The file of a keyed list table by its cache key (RegionLoader.getCachedEntry): the key's low 16
 * bits.
 */
public final class KeyedListSizes {
   static int sizeFor(int key) {
      // Key 196613 gives file 5. Together with nameFor, key = nameFor << 16 | sizeFor.
      return key & 65535;
   }
}
