package osrs;

import net.runelite.api.MessageNode;

/**
 * A line of chat: its id, type, the cycle it came at, sender, channel prefix and text. Lines are
 * kept by type in ChatLineLists, by id in ChatState.messagesById and in arrival order in
 * ChatState.recentMessages.
 */
public class ChatLine extends AnimBase implements MessageNode {

   // The next id to give a line.
   static int nextId;

   int id;
   int type;
   int timestamp;
   String sender;
   String prefix;
   String text;

   ChatLine(int type, String sender, String text, String prefix) {
      // Post-increment: the first line made gets id 0, and each later one the next number.
      this.id = nextId++;
      this.type = type;
      // Stamped in game cycles, not clock time.
      this.timestamp = client.gameCycle;
      this.sender = sender;
      this.text = text;
      this.prefix = prefix;
   }

   // Whether the local player sent the line.
   final boolean isMine() {
      // A null sender never counts as the local player or a friend; the name is wrapped in
      // PlayerName before comparing.
      return this.sender != null && new PlayerName(this.sender).equals(client.runningClient.vmethod10983((byte) -23));
   }

   // Whether a friend sent the line.
   final boolean isFriend() {
      return this.sender != null && client.friendManager.isFriend(new PlayerName(this.sender), false);
   }

   @Override
   public int getTimestamp() {
      return this.timestamp;
   }


   // A value GameUtil.resetClientState compares (a holder under the name it calls; 0 until set).
   static int active;
}
