package osrs;

/**
 * Static helpers the client's code calls under this name; each area adds the ones its files use.
 */
public final class FontIds {

	/** The kind of the entity tag at index of GameStateHolder.timestamps (bits 14 and 15): 0 npc, 1 player, 2 loc, 3 ground items. */
	static int getOpType(int index) {
		// Shifting right by 14 and masking with 3 keeps bits 14 and 15 only, so a tag of 0x8000
		// gives 2.
		return (int)(GameStateHolder.timestamps[index] >>> 14 & 3L);
	}

	/** Adds an entry to the sub-menu of the menu entry at parentIndex; nothing when parentIndex is -1. */
	static void addSubEntry(int parentIndex, String option, String target, int action, int identifier, int param0, int param1, int itemId, int slot) {
		// Any negative parentIndex, not only -1, adds nothing.
		if (parentIndex >= 0) {
			Menu menu = client.rightClickMenu;
			// The sub-menu is created when the first entry is added under that parent, and kept
			// after that.
			if (menu.subMenus[parentIndex] == null) {
				menu.subMenus[parentIndex] = new Menu();
			}

			MenuActions.addMenuEntry(menu.subMenus[parentIndex], option, target, action, identifier, param0, param1, itemId, false, slot);
		}
	}
}
