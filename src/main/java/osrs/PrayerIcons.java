package osrs;

/**
 * The prayer icons drawn over players, by prayer icon id (ObjectType draws them; loaded at start,
 * dropped at logout). Other areas add the statics they call under this name.
 */
public final class PrayerIcons {
   /**
    * Null until loaded at start, as a static with no initializer. Indexed by prayer icon id.
    */
   static Sprite[] sprites;


   // Script ops 1708 and 2708 (NodeRef): none held here, so the script fails as on an unknown op.
   static int executeComponentOp(WidgetDef widget) {
      return 2;
   }


   // The tracker ClientState.resetGameState empties on a session reset.
   static EntityTracker tracker = new EntityTracker();
}
