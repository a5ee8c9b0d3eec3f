package osrs;

/**
 * A widget action queued during a script run (ScriptStack.pendingActions); Quaternion.runScript
 * sends each with NetTask.sendWidgetAction when the run ends.
 */
public class QueuedAction {

	// The packed option (sub-option in the high 16 bits).
	int slot;
	/**
	 * The widget the action is sent to. computeFirst and computeSecond hand out childIndex and
	 * itemId for the send.
	 */
	int widgetId;
	int childIndex;
	int itemId;

	// The widget's child index the action is sent for.
	static int computeFirst(QueuedAction action, byte unused) {
		return action.childIndex;
	}

	// The item id the action is sent for.
	static int computeSecond(QueuedAction action, byte unused) {
		return action.itemId;
	}
}
