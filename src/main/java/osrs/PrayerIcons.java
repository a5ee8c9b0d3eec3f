package osrs;

/**
 * The prayer icons drawn over players, by prayer icon id (ObjectType draws them; loaded at start,
 * dropped at logout). Other areas add the statics they call under this name.
 */
public final class PrayerIcons {
   static Sprite[] sprites;
}
