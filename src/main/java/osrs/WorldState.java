package osrs;

/**
 * The world's state: the world id the client is on (SkeletonStore.logout resets it).
 */
final class WorldState {
   static int world;

   static void reset() {
      // 0 stands for no world after a logout.
      world = 0;
   }
}
