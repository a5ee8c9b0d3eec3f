package osrs;

/**
 * The head icons drawn over players (loaded at start, dropped at logout, SkeletonStore.logout).
 * Other areas add the statics they call under this name.
 */
public final class HeadIcons {
   static Sprite[] sprites;


   // The value script op 6222 pushes (ActorComparator); 0 until set.
   static int current;
}
