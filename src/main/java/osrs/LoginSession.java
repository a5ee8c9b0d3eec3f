package osrs;

/**
 * The outcome of the last login attempt the login screen shows: 1 after invalid credentials, 2
 * when the account was still logged in (SampleRecorder.handleLoginResponse).
 */
final class LoginSession {
   /**
    * Starts at 0, a value neither outcome uses.
    */
   static int status;
}
