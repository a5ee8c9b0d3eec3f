package osrs;

/**
 * The skull icons drawn over players, by skull id (ObjectType draws them; loaded at start).
 */
public final class SkullIcons {
   static Sprite[] sprites;
}
