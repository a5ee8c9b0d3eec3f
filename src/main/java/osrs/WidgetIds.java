package osrs;

/**
 * The click flags of widgets: the ones the server set for a widget and child, else the widget's
 * own. Bit 0 offers Continue, bits 1 to 10 the ten options, bits 11 to 16 the drag depth, bit 21
 * spell targets.
 */
public final class WidgetIds {

	// Flags the server set, keyed by widget id << 32 plus child index.
	static NodeHashTable widgetFlags = new NodeHashTable(512);

	static int getFlags(WidgetDef widget) {
		// The key puts the widget id in the high 32 bits and adds the child index. For example,
		// widget 5, child 2 gives 5 << 32 + 2 = 21474836482.
		IntNode node = (IntNode)NodeHashTable.getNode(widgetFlags, ((long)widget.id << 32) + (long)widget.childIndex);
		// Flags the server set replace the widget's own flags entirely. The two are never merged.
		return node != null ? node.value : widget.flags;
	}


	// The cache MathOps.resetCache empties (a holder under the name it calls; nothing else uses it).
	static final ObjectStore cache = new ObjectStore();
}
