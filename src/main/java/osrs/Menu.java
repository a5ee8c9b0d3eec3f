package osrs;

import net.runelite.api.MenuEntry;

/**
 * The right-click menu's entries, one per index below count, in parallel arrays (client.rightClickMenu).
 * MenuActions.addMenuEntry fills them; ClientScriptOps.handleMenuAction finds a clicked one.
 */
public final class Menu {

	int count;
	/**
	 * The arrays are fixed at 500 entries; MenuActions.addMenuEntry refuses the 501st.
	 */
	int[] actions = new int[500];
	int[] identifiers = new int[500];
	String[] options = new String[500];
	String[] targets = new String[500];
	int[] param0s = new int[500];
	int[] param1s = new int[500];
	int[] itemIds = new int[500];
	// The world view each entry was built for (-1 the root view).
	int[] slots = new int[500];
	boolean[] flags = new boolean[500];
	MenuEntry[] cachedEvents = new MenuEntry[500];
	// The event objects the host sees for each index, made once and reused.
	MenuOptionEvent[] events = new MenuOptionEvent[500];
	// Each entry's sub-menu, made on its first sub-entry (MenuActions.addSubEntry).
	Menu[] subMenus = new Menu[500];

	/** Empties the menu; the event objects are kept for reuse. */
	void clear() {
		// Old values stay in the arrays; only indexes below count are valid.
		this.count = 0;
	}
}
