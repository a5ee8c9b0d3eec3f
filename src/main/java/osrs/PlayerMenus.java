package osrs;

/**
 * The menu entries of a Player, the actor kind whose definition is an Animation2
 * (MenuBuilder.addMenuOptions).
 */
public final class PlayerMenus {

	/**
	 * Adds the entries of the player at index: "Use" while an item is selected (menu op 7), the
	 * spell's entry while a spell that may target it is selected (op 8, selection flag 2), else
	 * the definition's five options (ops 9 to 13) and Examine (1003). A definition that turns into
	 * none, or one that cannot be clicked, adds nothing.
	 */
	static final void addPlayerOptions(Player player, int index, int x, int y, int slot) {
		Animation2 definition = player.definition;
		// The transform is resolved before the interactable check, so the check applies to what
		// the player turns into. A null transform adds nothing.
		if (definition.transforms != null && (definition = definition.transform()) == null || !definition.interactable) {
			return;
		}

		String label = WorldViewStore.colorTag(16776960) + definition.name;
		if (client.field475 == 1) {
			MenuActions.addMenuEntry("Use", client.selectedName + " -> " + label, 7, index, x, y, -1, false, slot);
		} else if (client.field510) {
			// Only a spell whose flags include bit 2 adds an entry. Otherwise nothing is added,
			// not even Examine.
			if ((SelectionState.flags & 2) == 2) {
				MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + label, 8, index, x, y, -1, false, slot);
			}
		} else {
			if (definition.actions != null) {
				// Added from option 4 down to 0, as the other entity kinds are.
				for (int option = 4; option >= 0; --option) {
					if (definition.actions[option] != null) {
						MenuActions.addMenuEntry(definition.actions[option], label, 9 + option, index, x, y, -1, false, slot);
					}
				}
			}

			// Examine is added whenever nothing is selected, even when actions is null.
			MenuActions.addMenuEntry("Examine", label, 1003, index, x, y, -1, false, slot);
		}
	}
}
