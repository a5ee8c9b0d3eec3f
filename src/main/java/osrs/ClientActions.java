package osrs;

/**
 * NetTask.sendWidgetAction under the name Quaternion.runScript calls.
 */
public final class ClientActions {

	static void sendWidgetAction(int packedOption, int widgetId, int childIndex, int itemId, String text) {
		// Passes every argument through unchanged, in the same order.
		NetTask.sendWidgetAction(packedOption, widgetId, childIndex, itemId, text);
	}
}
