package osrs;

/** What the player entered for the login. */
public class LoginState {

   /** The authenticator PIN entered on the login screen; -1 until one is entered. */
   public static int pin = -1;
}
