package osrs;

/**
 * What a new pending target cancels (LoadRequest.setPendingTarget): its index plus one, 0 for
 * nothing (client.pendingState).
 */
public final class PendingState {
   /**
    * For example, index 0 is stored as 1, so 0 can mean nothing.
    */
   int index;
}
