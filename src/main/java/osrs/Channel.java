package osrs;

/**
 * Cancels what client.pendingState holds (LoadRequest.setPendingTarget passes its index).
 */
public final class Channel {
   static void cancel(int index) {
      // Whatever index is passed, the result is the same: the pending index becomes 0.
      client.pendingState.index = 0;
   }
}
