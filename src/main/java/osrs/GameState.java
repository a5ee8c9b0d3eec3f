package osrs;

/**
 * The game client's state: 10 on the login screen, 30 logged in, 40 when the connection is lost.
 */
public final class GameState {

   /** Moves the client to another state. */
   static void set(int state) {
      client.field496 = state;
   }
}
