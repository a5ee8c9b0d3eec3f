package osrs;

/**
 * The script interpreter's value stacks: script ops push and pop ints and strings here, with the
 * stack pointers in ClientState.resetCounter (ints) and QueueNode.counter (strings).
 */
public final class ScriptStack {

	/**
	 * Fixed at 1000 entries; intValues aliases this same array, so a write through either name is
	 * seen by both.
	 */
	static int[] intStack = new int[1000];
	// The same stack under the name ActorComparator's ops use.
	static int[] intValues = intStack;

	/**
	 * Fixed at 1000 entries, each null until a push stores a string there.
	 */
	static String[] stringStack = new String[1000];

	// A value some menu action packets carry (ClientScriptOps.handleMenuAction).
	static int scriptDepth;

	// How many frames callStack holds.
	static int callDepth;

	// Set during a script run to have ScriptCleanup.run() called when the run ends.
	static boolean cleanupPending;

	// The running event's extra value (WidgetEvent.extra).
	static int eventExtra;

	// Lengths of the script int arrays (Quaternion.runScript op 44 sets them, up to 5000).
	static int[] arrayLengths = new int[5];

	// The script int arrays that ops 44 to 46 size, read and write.
	static int[][] arrays = new int[5][5000];

	// Widget actions queued during a script run; each is sent (NetTask.sendWidgetAction) after it.
	static java.util.ArrayList pendingActions = new java.util.ArrayList();

	/**
	 * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
	 */
	static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	// Op 3103 (RegionLoader.executeClientCommand) sets requested unless blocked is set.
	static boolean blocked;
	/**
	 * Stays false while blocked is set, since op 3103 checks blocked first.
	 */
	static boolean requested;


   // Called after the friends list was read (FriendManager.refreshScene): nothing the client keeps
   // depends on it yet, so there is nothing to refresh.
   static void refresh() {
   }

   /**
    * The argument is ignored; this is refresh() under a second signature.
    */
   static void refreshChecked(int unused) {
      refresh();
   }

	// The frames of the calling scripts, at most 50 deep (Quaternion.runScript ops 40 and 21).
	static ClientState[] callStack = new ClientState[50];
	// The calendar and month abbreviations script op 4104 formats dates with (ScriptUtil).
	static java.util.Calendar calendar = java.util.Calendar.getInstance();

   /** Adds a chat message of the type from sender (PlayerSync's chat blocks): ChatCommands.sendChatMessage with no channel. */
   static void addMessage(int type, String sender, String text) {
      ChatCommands.sendChatMessage(type, sender, text, null);
   }
}
