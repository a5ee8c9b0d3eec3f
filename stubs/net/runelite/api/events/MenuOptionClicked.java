/*
 * Stand-in for the host program's event posted when a menu entry is clicked; a subscriber that
 * consumes it stops the click's packet.
 */
package net.runelite.api.events;

import net.runelite.api.MenuEntry;

public final class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	private boolean consumed;

	public MenuOptionClicked(MenuEntry menuEntry)
	{
		this.menuEntry = menuEntry;
	}

	/**
	 * No consume method here, so this is always false, unlike RuneLite's event.
	 */
	public boolean isConsumed()
	{
		return consumed;
	}
}
