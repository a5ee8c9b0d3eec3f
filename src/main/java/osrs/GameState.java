package osrs;

/**
 * The game client's state: 10 on the login screen, 30 logged in, 40 when the connection is lost.
 */
public final class GameState {

   /** Moves the client to another state. */
   static void set(int state) {
      // This only stores the value in client.field496; no other work is done for the state change.
      client.field496 = state;
   }


   /** The local player's entity in its world view (PlayerSync places it; menus compare levels and teams with it). */
   static Npc localPlayer;
}
