package osrs;

/**
 * Sets the client brightness scripts give from 0 to 100 (RegionLoader op 3181, device option 5),
 * the inverse of RegionLoader.getVolume: 100 keeps the level at 0.5, 0 raises it to 1.0.
 */
public final class ModeSwitcher {
   static void setMode(int value) {
      // For example, 60 gives 0.5 + 40 / 200 = 0.7.
      ValueType.cache.level = 0.5D + (double)(100 - value) / 200.0D;
   }
}
