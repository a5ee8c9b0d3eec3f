package osrs;

/**
 * The id of the selected widget, sent in some menu action packets and opened after a menu
 * action while client.field475 is set (ClientScriptOps).
 */
public final class SelectedWidget {

   /**
    * A static int, 0 until set, shared by every menu action.
    */
   static int activeCount;
}
