package osrs;

/**
 * Lays widgets out again after their container changed (ScriptWidgetOps op 1120).
 */
public final class WidgetUpdater {

	/**
	 * Places every widget of group whose parent is parent again within the parent's scroll size
	 * (DetailOrderComparator.updateWidget), and the children of those that are containers (type
	 * 0) in turn.
	 */
	static void revalidate(WidgetDef[] group, WidgetDef parent, boolean notify) {
		for (int index = 0; index < group.length; ++index) {
			WidgetDef child = group[index];
			// child != parent stops a widget whose parentUid is its own id from being laid out
			// inside itself and recursing without end.
			if (child != null && child.parentUid == parent.id && child != parent) {
				// Children are fitted to the parent's scroll size, not its visible size.
				DetailOrderComparator.updateWidget(child, parent.scrollWidth, parent.scrollHeight, notify);
				if (child.type == 0) {
					// Only containers (type 0) hold children, so only those are walked again. The
					// recursion goes as deep as the nesting.
					revalidate(group, child, notify);
				}
			}
		}
	}
}
