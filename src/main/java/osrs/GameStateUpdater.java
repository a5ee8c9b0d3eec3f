package osrs;

/**
 * The login response handling's way to move the client to another state (SampleRecorder).
 */
final class GameStateUpdater {
   static void setGameState(int state) {
      // This hands the state straight to GameState.set, with no checks of its own.
      GameState.set(state);
   }
}
