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
      // Slot 99 is shifted out below, so its line must first leave the id table and arrival list.
      ChatLine oldest = list.lines[99];
      if(oldest != null) {
         HashNode.unlink(oldest);
         oldest.unlink();
      }

      // arraycopy handles the overlap as if through a temporary array, leaving slot 0 free.
      System.arraycopy(list.lines, 0, list.lines, 1, 99);
      ChatLine line = list.lines[0] = new ChatLine(type, sender, text, prefix);
      // count stops at 100, the array's size.
      if(list.count < 100) {
         ++list.count;
      }

      return line;
   }

   ChatLine[] getLines() {
      return this.lines;
   }


   /**
    * The first sprite of the given file of a sprite archive, or null when the file has no data
    * (OverheadDef and MapElementDefinition load their sprites with it).
    */
   static Sprite loadSprite(CacheIndex archive, int group, int file) {
      return ArchiveBuffer.loadArchive(archive, group, file) ? SpriteDecoder.loadSprites()[0] : null;
   }
}
