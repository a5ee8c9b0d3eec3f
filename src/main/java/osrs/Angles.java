package osrs;

/**
 * Angles in units of 2048 to a full turn.
 */
public final class Angles {
   // The turn from one angle to another the short way round, from -1023 to 1024: 2000 to 100
   // gives 148.
   public static int difference(int from, int to) {
      // The mask wraps the raw difference into 0 to 2047 before it is centred.
      int delta = (to - from) & 2047;
      return delta > 1024 ? delta - 2048 : delta;
   }
}
