package osrs;

/**
 * Number parsing for chat commands (ChatCommands ::zbuf).
 */
public class ParseUtils {

   // The int the text writes in decimal; throws NumberFormatException for other text.
   static int parseIntValue(String text) {
      // A leading sign is allowed. Text outside the int range also throws.
      return Integer.parseInt(text);
   }
}
