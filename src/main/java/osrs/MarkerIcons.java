package osrs;

/**
 * The hint arrow markers: 0 over a hinted player, 1 over a hinted npc (ObjectType draws them;
 * loaded at start, dropped at logout).
 */
public final class MarkerIcons {
   /**
    * Null before the first load; check it before drawing.
    */
   static Sprite[] sprites;
}
