package osrs;

/**
 * Which form the login screen shows (SampleRecorder.handleLoginResponse moves it on a response).
 */
final class LoginScreen {
   static int step;

   static void setStep(int step) {
      LoginScreen.step = step;
      // Every call counts as a move, even one that sets the step it already had.
      ++LoginStateTracker.count;
   }
}
