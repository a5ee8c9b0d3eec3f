package osrs;

/**
 * The head icons drawn over players (loaded at start, dropped at logout, SkeletonStore.logout).
 * Other areas add the statics they call under this name.
 */
public final class HeadIcons {
   static Sprite[] sprites;
}
