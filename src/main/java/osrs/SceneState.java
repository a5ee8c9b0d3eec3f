package osrs;

/**
 * The players' cached friend state (Npc.status), dropped after the friends or ignore list
 * changes or the session resets, so that each is looked up again (ClientUtils.resetEntries,
 * CacheIndex.resetClientState).
 */
final class SceneState {
   static void reset() {
      for(Object view : client.worldViews) {
         Npc[] players = ((ClientSlot)view).npcs;
         // A view with no player array is skipped; empty slots stay empty.
         for(int i = 0; players != null && i < players.length; ++i) {
            if(players[i] != null) {
               players[i].status = ActorStatus.defaultStatus;
            }
         }
      }
   }
}
