/*
 * Stand-in for the host program's event posted when a ground object is removed from a scene tile.
 */
package net.runelite.api.events;

import net.runelite.api.GroundObject;
import net.runelite.api.Tile;

public final class GroundObjectDespawned
{
	private Tile tile;
	private GroundObject groundObject;

	public void setTile(Tile tile)
	{
		this.tile = tile;
	}

	public void setGroundObject(GroundObject groundObject)
	{
		this.groundObject = groundObject;
	}
}
