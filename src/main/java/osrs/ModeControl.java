package osrs;

/**
 * The client's mode (SkeletonStore.logout sets it back to Mode2.INITIAL).
 */
final class ModeControl {
   /**
    * Null until first set.
    */
   static Mode2 mode;

   /**
    * Only stores the mode; nothing here reacts to the change.
    */
   static void setMode(Mode2 mode) {
      ModeControl.mode = mode;
   }
}
