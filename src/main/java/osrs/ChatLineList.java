package osrs;

/**
 * The chat lines of one type, newest first: lines[0] is the latest, and the oldest drops off once
 * 100 are kept.
 */
public class ChatLineList {

   ChatLine[] lines = new ChatLine[100];
   int count;

   // Adds a new line at the front and returns it; the one pushed out leaves the other lists too.
   static ChatLine addMessage(ChatLineList list, int type, String sender, String text, String prefix) {
      ChatLine oldest = list.lines[99];
      if(oldest != null) {
         HashNode.unlink(oldest);
         oldest.unlink();
      }

      System.arraycopy(list.lines, 0, list.lines, 1, 99);
      ChatLine line = list.lines[0] = new ChatLine(type, sender, text, prefix);
      if(list.count < 100) {
         ++list.count;
      }

      return line;
   }

   ChatLine[] getLines() {
      return this.lines;
   }


   // The line at position index (0 the newest) of the type's list, or null when there is none (NodeRef ops 5003/5030).
   static ChatLine getLine(int type, int index) {
      ChatLineList list = ChatState.linesByType.get(type);
      return list != null && index >= 0 && index < list.count ? list.lines[index] : null;
   }
}
