package osrs;

/**
 * MenuActions.addMenuEntry under the name MenuBuilder calls it by.
 */
public final class MenuEntries {

	static int addEntry(String option, String target, int action, int identifier, int param0, int param1, int itemId, boolean flag, int slot) {
		// Same arguments, same result, including -1 for a full menu.
		return MenuActions.addMenuEntry(option, target, action, identifier, param0, param1, itemId, flag, slot);
	}
}
