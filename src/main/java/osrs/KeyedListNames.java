package osrs;

/**
 * The group of a keyed list table by its cache key (RegionLoader.getCachedEntry): the key's high
 * 16 bits, as packed ids split elsewhere (group << 16 | file).
 */
public final class KeyedListNames {
   static int nameFor(int key) {
      // The shift is unsigned, so even a negative key gives 0 to 65535. For example, key 196613
      // gives group 3.
      return key >>> 16;
   }
}
