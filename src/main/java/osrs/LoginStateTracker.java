package osrs;

/**
 * Counts the login screen's moves, so a response handler can tell whether it moved the screen
 * (SampleRecorder.handleLoginResponse).
 */
final class LoginStateTracker {
   /**
    * Compare a read taken before with one taken after; the count alone means nothing.
    */
   static int count;

   static int getCount() {
      return count;
   }
}
