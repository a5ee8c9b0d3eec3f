package osrs;

/**
 * Cleans text for comparison: non-breaking spaces become ordinary spaces, and the spaces around
 * the text are trimmed. Null stays null.
 */
final class TextFormat {

   static String clean(String text) {
      // trim also drops tabs and the other control characters below a space.
      return text == null ? null : text.replace('\u00a0', ' ').trim();
   }
}
