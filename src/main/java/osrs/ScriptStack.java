package osrs;

/**
 * The script interpreter's value stacks: script ops push and pop ints and strings here, with the
 * stack pointers in ClientState.resetCounter (ints) and QueueNode.counter (strings).
 */
public final class ScriptStack {

	static int[] intStack;

	static String[] stringStack;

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

	static final String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	// Op 3103 (RegionLoader.executeClientCommand) sets requested unless blocked is set.
	static boolean blocked;
	static boolean requested;
}
