package osrs;

/**
 * Whether the open interfaces still match the settings: ClientSettings.applySettings invalidates
 * them after a varp change. Nothing reads it yet.
 */
final class InterfaceState {

   /**
    * It starts true. Only invalidate changes it, and nothing here sets it back.
    */
   static boolean valid = true;

   static void invalidate() {
      valid = false;
   }
}
