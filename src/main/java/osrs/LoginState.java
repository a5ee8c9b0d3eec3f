package osrs;

/** What the player entered for the login. */
public class LoginState {

   /** The authenticator PIN entered on the login screen. */
   public static int pin;
}
