package osrs;

/**
 * A state pair the client keeps under this name (SkeletonStore.logout sets it to 0, 0). Not the
 * host's net.runelite.api.hooks.Callbacks, which files import by name.
 */
final class Callbacks {
   static int state;
   static int value;

   /**
    * Overwrites both fields; neither value is range-checked here.
    */
   static void setState(int state, int value) {
      Callbacks.state = state;
      Callbacks.value = value;
   }
}
