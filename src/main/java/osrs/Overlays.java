package osrs;

public final class Overlays {
   /** While set, KeyboardBuffer only queues presses and releases and drops typed characters. */
   static boolean inputDeferred;

   // A value some menu action packets carry (ClientScriptOps.handleMenuAction).
   static int overlayHash;
}
