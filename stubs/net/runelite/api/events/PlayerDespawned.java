/*
 * Stand-in for the host program's event posted when a player entity leaves a world view.
 */
package net.runelite.api.events;

public final class PlayerDespawned
{
	private final int index;

	public PlayerDespawned(int index)
	{
		this.index = index;
	}
}
