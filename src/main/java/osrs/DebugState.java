package osrs;

/**
 * Holds the client's debug overlay (ChatCommands.handleCommand).
 */
public class DebugState {

   /**
    * Final, so every reader shares this one overlay and sees its flags change.
    */
   static final DebugOverlay overlay = new DebugOverlay();
}
