package osrs;

/**
 * Number formatting for display text (OverheadDef.formatText).
 */
public final class ValueFormatter {
   /** The value in decimal, with commas between groups of three digits when grouped is set. */
   static String format(int value, boolean grouped) {
      // ENGLISH fixes the separator as a comma, so 1234567 gives 1,234,567.
      return grouped ? String.format(java.util.Locale.ENGLISH, "%,d", value) : Integer.toString(value);
   }
}
