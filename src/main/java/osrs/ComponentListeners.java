package osrs;

import java.util.ArrayList;

/**
 * The listeners told when ComponentRegistry has replaced its entries (loadComponents). Nothing
 * registers one yet.
 */
final class ComponentListeners {

   static final ArrayList<Runnable> listeners = new ArrayList<Runnable>();

   static void notifyUpdated() {
      // Runs the listeners on the caller's thread, and a listener that throws stops the rest.
      for(Runnable listener : listeners) {
         listener.run();
      }
   }
}
