package osrs;

/** The client's clock. */
public class Clock {

   /** The current time in milliseconds. */
   public static long now() {
      // Wall-clock time, so it can jump backwards or forwards when the system clock is changed.
      return System.currentTimeMillis();
   }

   /** The master index's (255) handle in the disk cache (SkeletonStore opens it; GameUtil.buildSceneLoader passes it on). */
   static RequestHandle handle;
   /** now() under the name FriendManager.pruneMessages calls. */
   public static long millis() {
      return now();
   }
}
