package osrs;

import java.util.function.Consumer;

import net.runelite.api.MenuEntry;

/**
 * One menu entry as the host sees it: a view of index of a Menu, with a callback run when it is
 * clicked (ClientScriptOps.handleMenuAction).
 */
public final class MenuOptionEvent implements MenuEntry {

	final Menu menu;
	final int index;
	Consumer<MenuEntry> callback;

	MenuOptionEvent(Menu menu, int index) {
		this.menu = menu;
		this.index = index;
	}

	public int getParam0() {
		// This reads live from the menu, so it shows whatever entry holds this index now, even
		// after clear.
		return this.menu.param0s[this.index];
	}

	public int getParam1() {
		return this.menu.param1s[this.index];
	}
}
