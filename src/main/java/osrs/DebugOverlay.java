package osrs;

/**
 * The debug overlay's options (the ::showcoord chat command toggles showCoordinates).
 */
public class DebugOverlay {

   // Whether tile coordinates are shown.
   boolean showCoordinates;
}
