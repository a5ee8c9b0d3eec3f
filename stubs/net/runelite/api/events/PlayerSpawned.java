/*
 * Stand-in for the host program's event posted when a player entity comes into a world view.
 */
package net.runelite.api.events;

public final class PlayerSpawned
{
	private final Object player;

	public PlayerSpawned(Object player)
	{
		this.player = player;
	}
}
