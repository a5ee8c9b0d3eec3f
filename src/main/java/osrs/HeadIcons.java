package osrs;

/**
 * The head icons drawn over players: the skull icons, by skull id (ObjectType draws them; loaded
 * once the sprite archive is in, Fonts.loadWhenReady; dropped at logout, SkeletonStore.logout).
 * Other areas add the statics they call under this name.
 */
public final class HeadIcons {
   /**
    * This is null until the sprites are loaded, and null again after logout; Fonts.loadWhenReady
    * reloads it while it is null.
    */
   static Sprite[] sprites;


   // The value script op 6222 pushes (ActorComparator); 0 until set.
   static int current;
}
