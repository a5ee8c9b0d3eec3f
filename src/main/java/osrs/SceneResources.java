package osrs;

/**
 * The scene's cached resources (SkeletonStore.logout drops them).
 */
final class SceneResources {
   /**
    * Typed as Object, so readers cast it. Null until set, and again once logout drops it.
    */
   static Object cached;
}
