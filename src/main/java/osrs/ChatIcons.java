package osrs;

/**
 * The icon id and key a script assigns (RegionLoader op 3107), kept for whoever draws them.
 */
public final class ChatIcons {
   static int id;
   static String key;

   /**
    * Replaces both together; a later call overwrites the earlier pair.
    */
   static void assign(int id, String key) {
      ChatIcons.id = id;
      ChatIcons.key = key;
   }
}
