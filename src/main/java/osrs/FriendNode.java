package osrs;

import net.runelite.api.Friend;

/**
 * A friend in the friends list: the name, and the world the friend is on (0 when logged out).
 * Friends sort by world.
 */
public final class FriendNode extends NodeBase implements Friend {

   int world;

   public final int compareByPriority(NodeBase other) {
      // The result is negative when this friend's world is lower, so offline friends (world 0)
      // compare below any online friend.
      return this.world - ((FriendNode)other).world;
   }
}
