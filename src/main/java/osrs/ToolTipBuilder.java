package osrs;

/**
 * Selects a spell (ClientScriptOps.handleMenuAction op 25): the spell packets of the menu actions
 * that follow send its widget (Overlays.overlayHash), child (client.field702) and item
 * (client.field703), and SelectionState.flags says which targets it may be used on.
 */
public final class ToolTipBuilder {

	static void build(int widgetId, int childIndex, int flags, int itemId) {
		client.field510 = true;
		Overlays.overlayHash = widgetId;
		client.field702 = childIndex;
		client.field703 = itemId;
		SelectionState.flags = flags;
		// Called after every field is set, so whatever the invalidation triggers sees the new
		// selection.
		DialogManager.invalidate(WidgetLoader.instance.getDefinition(widgetId));
	}
}
