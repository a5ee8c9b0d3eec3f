package osrs;

/**
 * Tries the login again (SampleRecorder.handleLoginResponse, once after the first update response):
 * the login goes back to its connecting state.
 */
final class LoginRetry {
   static void retry() {
      // Only the login state changes here; the login screen's step is left as it is.
      LoginManager.setState(20);
   }
}
