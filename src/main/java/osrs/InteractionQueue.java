package osrs;

/**
 * Which widget holds the keyboard focus for text input (client.textFocus), null for none.
 */
public class InteractionQueue {

	WidgetDef focusedWidget;

	void focus(WidgetDef widget) {
		this.focusedWidget = widget;
	}

	/**
	 * This has the same effect as focus(null).
	 */
	void clear() {
		this.focusedWidget = null;
	}
}
