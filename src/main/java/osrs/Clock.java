package osrs;

/** The client's clock. */
public class Clock {

   /** The current time in milliseconds. */
   public static long now() {
      return System.currentTimeMillis();
   }
}
