package osrs;

/**
 * The asset in use (SkeletonStore.logout drops it).
 */
final class AssetSlot {
   /**
    * SkeletonStore.logout sets it back to null.
    */
   static Object current;
}
