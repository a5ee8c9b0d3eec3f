package osrs;

/** The login's progress: a numbered state that the login steps move through (20 connects). */
public class LoginManager {

   public static int state;

   public static void setState(int value) {
      state = value;
   }

   // The entity index of an entity tag (GameStateHolder.timestamps): bits 17 to 48 (MenuBuilder).
   static int getEntityIndex(long tag) {
      return (int)(tag >>> 17);
   }

   // The same, as LocationState calls it.
   static int idFromKey(long tag) {
      return getEntityIndex(tag);
   }

   // FriendManager.drawTileOverlay's first-commit name for getEntityIndex (line budget).
   static int idFromTag(long tag) {
      return getEntityIndex(tag);
   }
}
