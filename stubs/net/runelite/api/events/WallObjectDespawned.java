/*
 * Stand-in for the host program's event posted when a wall is removed from a scene tile.
 */
package net.runelite.api.events;

import net.runelite.api.WallObject;
import net.runelite.api.Tile;

public final class WallObjectDespawned
{
	private Tile tile;
	private WallObject wallObject;

	public void setTile(Tile tile)
	{
		this.tile = tile;
	}

	public void setWallObject(WallObject wallObject)
	{
		this.wallObject = wallObject;
	}
}
