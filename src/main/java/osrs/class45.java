package osrs;

/**
 * Static state that several areas read; each area adds the fields its files use.
 */
final class class45 {
   /** The first of the two 32-slot timestamp tables that resetSoundState clears. */
   static long[] field263 = new long[32];
   /** The second of the two 32-slot timestamp tables that resetSoundState clears. */
   static long[] field264 = new long[32];
   /** The counter that goes with the two timestamp tables. */
   static int field259;
}
