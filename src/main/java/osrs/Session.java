package osrs;

/**
 * The game session's id, sent in the reset packet after a reconnect (CacheIndex.resetClientState);
 * 0 until a login sets it.
 */
final class Session {
   static int id;

   static int currentId() {
      // The same value as reading id directly; nothing is cached or copied.
      return id;
   }
}
