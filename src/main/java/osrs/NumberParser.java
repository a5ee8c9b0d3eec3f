package osrs;

/**
 * RegionLoader op 3104's name for reading a decimal number (Strings.parseRadixInt, radix 10).
 */
public final class NumberParser {
   /**
    * Behaves exactly as Strings.parseRadixInt with radix 10, including on text that is not a
    * number.
    */
   static int parse(String text) {
      return Strings.parseRadixInt(text, 10);
   }
}
