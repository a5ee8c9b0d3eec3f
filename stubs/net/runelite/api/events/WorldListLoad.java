/*
 * Stand-in for the host program's event posted when the game client has loaded the world list.
 */
package net.runelite.api.events;

public final class WorldListLoad
{
	private final Object[] worlds;

	public WorldListLoad(Object[] worlds)
	{
		this.worlds = worlds;
	}
}
