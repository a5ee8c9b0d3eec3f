package osrs;

/**
 * The current menu selection: a clicked entry counts as it only when all eight of its fields
 * match (ClientScriptOps.handleMenuAction).
 */
public final class SelectionState {

   /**
    * Null until a selection is made; a clicked entry is compared with all eight fields below.
    */
   static SelectionState current;

   int action;
   int identifier;
   String option;
   String target;
   int param0;
   int param1;
   int itemId;
   int componentIndex;

   // Which targets the selected spell may be used on: bit 1 ground items, 4 locs, 8 actors (NodeRef, MenuBuilder).
   static int flags;

   // Run when the selection's entry is clicked again after it left the menu (ClientScriptOps.handleMenuAction).
   java.util.function.Consumer<net.runelite.api.MenuEntry> callback;
}
