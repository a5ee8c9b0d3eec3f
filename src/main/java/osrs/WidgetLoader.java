package osrs;

/**
 * Holds the client's widget definition loader; script ops look widgets up by id through it.
 */
public final class WidgetLoader {

	/**
	 * This is null until the client sets it. Callers such as WidgetDefs.get and refreshWidgets use
	 * it without a null test.
	 */
	static DefinitionLoader instance;

	// Opens an interface group as the top-level one (client.field710; the server's open-interface
	// packet): its widgets' on-load scripts run (SpawnLoader.loadSpawns).
	static void open(int group) {
		// The group is recorded before the on-load scripts run, so those scripts already see it as
		// the open top-level interface.
		client.field710 = group;
		SpawnLoader.loadSpawns(group);
	}

	// Sets game option 3 of the client's preferences (ValueType.cache), 0 to 127 (NodeRef op 3213).
	static void setVolume(int value) {
		// The value is stored as given. Nothing here bounds it to 0 to 127.
		ValueType.cache.gamma = value;
	}


	/** The sprite archive widget click masks are made from (set at start; WidgetDef.getClickMask). */
	static CacheIndex maskSource;
}
