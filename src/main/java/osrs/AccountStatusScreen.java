package osrs;

/**
 * The account status the login screen shows after a refused login (SampleRecorder.handleLoginResponse
 * opens it with 0 for response 4, 1 for 18 and 2 for 32).
 */
final class AccountStatusScreen {
   static int status;

   static void open(int status) {
      AccountStatusScreen.status = status;
      // Every open raises LoginStateTracker.count, even when the status is unchanged.
      ++LoginStateTracker.count;
   }
}
