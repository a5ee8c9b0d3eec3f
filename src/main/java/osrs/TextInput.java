package osrs;

/** The text the player is typing into the login screen's entry. */
public class TextInput {

   /**
    * Starts empty, not null, so it can be read before anything is typed.
    */
   public static String text = "";
}
