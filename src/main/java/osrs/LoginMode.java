package osrs;

/**
 * A login mode the client can be in (client.loginMode): while it is active, a login response that
 * moves no screen sends the login screen to step 9 (SampleRecorder.handleLoginResponse).
 */
final class LoginMode {
   /**
    * Starts false, so the mode is off until something sets it.
    */
   boolean active;

   boolean isActive() {
      return this.active;
   }
}
