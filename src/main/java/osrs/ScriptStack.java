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
}
