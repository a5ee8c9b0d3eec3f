package osrs;

/** The three message lines the login screen shows. */
public class MessageLog {

   public static String line1 = "";
   public static String line2 = "";
   public static String line3 = "";

   /**
    * All three lines are replaced together; pass a line's current value to keep it.
    */
   public static void setLines(String first, String second, String third) {
      line1 = first;
      line2 = second;
      line3 = third;
   }
}
