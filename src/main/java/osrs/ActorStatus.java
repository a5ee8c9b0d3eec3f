package osrs;

/**
 * What a player entity is to the local player, as last looked up (Npc.status): not known yet
 * (defaultStatus: FlagSet resets to it, Npc.isFriend looks it up again), a friend, or not one.
 */
public final class ActorStatus {
   /**
    * Compared by identity, so use these three constants and make no new instances.
    */
   static final ActorStatus defaultStatus = new ActorStatus();
   static final ActorStatus FRIEND = new ActorStatus();
   static final ActorStatus OTHER = new ActorStatus();
}
