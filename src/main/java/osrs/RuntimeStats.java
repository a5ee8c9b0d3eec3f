package osrs;

/**
 * The usage figure scripts read (RegionLoader op 3154); 0 until something sets it.
 */
public final class RuntimeStats {
   static int usage;

   static int getUsage() {
      // Reads the field as it stands; nothing here computes it.
      return usage;
   }
}
