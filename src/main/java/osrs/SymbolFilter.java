package osrs;

/**
 * Character tests the text input filters use (TextField.isAllowedChar). Other areas add the
 * statics they call under this name.
 */
public final class SymbolFilter {
   /** Whether c is one of the digits 0 to 9. */
   static boolean isDigit(char c) {
      // ASCII digits only; other Unicode digits fail.
      return c >= '0' && c <= '9';
   }


   // The value script op 6223 pushes (ActorComparator); 0 until set.
   static int mode;
}
