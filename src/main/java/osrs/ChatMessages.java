package osrs;

/**
 * Adds a chat message with no channel (ChatCommands' command replies, IgnoreListMessages).
 */
public class ChatMessages {

   static void addMessage(int type, String sender, String text) {
      // Passes null as the channel prefix, so the line has none.
      ChatCommands.sendChatMessage(type, sender, text, null);
   }
}
