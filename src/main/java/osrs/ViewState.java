package osrs;

/**
 * Which world view the local player stands in.
 */
public final class ViewState {
   /**
    * The id of the view holding the local player; PlayerSync resets it to -1 each update and sets
    * it again only when the local player's slot lies inside a view that has an id.
    */
   static int localViewId = -1;


   // Puts the local view back to none (-1), as on a session reset (ClientState.resetGameState).
   static void reset() {
      // This matches the initial value, so after a reset no view holds the local player.
      localViewId = -1;
   }
}
