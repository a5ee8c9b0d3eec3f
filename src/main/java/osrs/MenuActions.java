package osrs;

/**
 * Adds entries to the right-click menu (client.rightClickMenu).
 */
public final class MenuActions {

	/**
	 * Adds an entry at the end of the menu and returns its index, or -1 when the menu already
	 * holds 500 entries. slot is the world view the entry was built for.
	 */
	static int addMenuEntry(String option, String target, int action, int identifier, int param0, int param1, int itemId, boolean flag, int slot) {
		// This always adds to the right-click menu; use the Menu overload to add to a sub-menu.
		return addMenuEntry(client.rightClickMenu, option, target, action, identifier, param0, param1, itemId, flag, slot);
	}

	static int addMenuEntry(Menu menu, String option, String target, int action, int identifier, int param0, int param1, int itemId, boolean flag, int slot) {
		// A full menu adds nothing and returns -1, so callers must check before using the index.
		if (menu.count >= 500) {
			return -1;
		}

		// count grows after the read, so index is the old count: a menu of 3 entries gives index 3
		// and count 4.
		int index = menu.count++;
		menu.options[index] = option;
		menu.targets[index] = target;
		menu.actions[index] = action;
		menu.identifiers[index] = identifier;
		menu.param0s[index] = param0;
		menu.param1s[index] = param1;
		menu.itemIds[index] = itemId;
		menu.flags[index] = flag;
		menu.slots[index] = slot;
		// Nothing cached from the entry that held this index before is kept.
		menu.cachedEvents[index] = null;
		// An index used again starts with an empty sub-menu.
		if (menu.subMenus[index] != null) {
			menu.subMenus[index].count = 0;
		}

		return index;
	}

	/** An entry with an item id, built for the root view. */
	static int addMenuEntry(String option, String target, int action, int identifier, int param0, int param1, int itemId) {
		return addMenuEntry(option, target, action, identifier, param0, param1, itemId, false, -1);
	}

	/** An entry with no item, built for the root view. */
	static int addMenuEntry(String option, String target, int action, int identifier, int param0, int param1) {
		return addMenuEntry(option, target, action, identifier, param0, param1, -1, false, -1);
	}
}
