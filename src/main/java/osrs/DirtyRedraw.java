package osrs;

/**
 * Ends the spell selection (ClientScriptOps.handleMenuAction: before a new spell is selected and
 * after any other menu action while one is selected).
 */
public final class DirtyRedraw {

	/** Clears the selection and redraws the spell's widget (Overlays.overlayHash). */
	static void redraw() {
		// Checked first, so the redraw is asked for once per selection and not after every later
		// action.
		if (client.field510) {
			client.field510 = false;
			DialogManager.invalidate(WidgetLoader.instance.getDefinition(Overlays.overlayHash));
		}
	}
}
