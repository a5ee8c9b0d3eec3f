package osrs;

import net.runelite.api.Friend;
import net.runelite.mapping.ObfuscatedName;

/**
 * The friends list (FriendManager.friends): up to 400 friends with the world each is on (0 when
 * logged out). A friend already listed who logs in or out gets a FriendLoginUpdate in
 * statusChanges, which FriendManager.pruneMessages announces.
 */
@ObfuscatedName("si")
public final class WidgetVisibility extends NodeList2<Friend> {

   // The rules the friends' names are normalized with.
   final DataSource host;
   // Logins and logouts not yet announced, oldest first.
   public LinkedNodeList statusChanges = new LinkedNodeList();

   WidgetVisibility(DataSource host) {
      // 400 is the list's capacity. read adds no friend beyond it.
      super(400);
      this.host = host;
   }

   final NodeBase[] newArray(int length) {
      return new FriendNode[length];
   }

   final NodeBase newNode() {
      return new FriendNode();
   }

   // Whether the name is a friend's; strict asks also that the friend is logged in.
   final boolean contains(PlayerName name, boolean strict) {
      FriendNode friend = (FriendNode)this.findByName(name);
      // A world of 0 means logged out. So strict fails for a listed friend who is offline, and
      // plain contains still passes.
      return friend != null && (!strict || friend.world > 0);
   }

   // Reads friends up to end: each a name, a previous name (empty for none) and a world; a friend
   // listed under either name is updated, else a new one is added while the list has room.
   final void read(BitPacketBuffer buffer, int end) {
      while(buffer.offset < end) {
         PlayerName name = new PlayerName(buffer.readString(), this.host);
         String previous = buffer.readString();
         // An empty previous name means the friend has not been renamed. No PlayerName is made for
         // it.
         PlayerName previousName = previous.isEmpty() ? null : new PlayerName(previous, this.host);
         int world = buffer.readUShort();
         FriendNode friend = (FriendNode)this.findByName(name);
         // A friend renamed is found by its previous name, as the ignore list's merge does.
         if(friend == null && previousName != null) {
            friend = (FriendNode)this.findByName(previousName);
         }

         if(friend != null) {
            this.rename(friend, name, previousName);
            // An update is queued only when the friend crosses between offline (0) and online
            // (above 0). A move from one world to another queues none, and a newly added friend
            // queues none.
            if(friend.world > 0 != world > 0) {
               FriendLoginUpdate update = new FriendLoginUpdate();
               // The time is stored in seconds, not milliseconds.
               update.time = Clock.now() / 1000L;
               update.name = PlayerName.getDisplay(name, 0);
               update.world = world;
               this.statusChanges.addLast(update);
            }
         } else if(this.size < this.capacity) {
            friend = (FriendNode)this.add(name, previousName);
         } else {
            // A new friend who doesn't fit is skipped. The record's bytes are already read, so the
            // buffer stays in step with the next record.
            continue;
         }

         // The world is stored only after the login test above, because that test compares against
         // the old world.
         friend.world = world;
      }
   }
}
