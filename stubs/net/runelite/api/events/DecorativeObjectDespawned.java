/*
 * Stand-in for the host program's event posted when a decorative object is removed from a scene tile.
 */
package net.runelite.api.events;

import net.runelite.api.DecorativeObject;
import net.runelite.api.Tile;

public final class DecorativeObjectDespawned
{
	private Tile tile;
	private DecorativeObject decorativeObject;

	public void setTile(Tile tile)
	{
		this.tile = tile;
	}

	public void setDecorativeObject(DecorativeObject decorativeObject)
	{
		this.decorativeObject = decorativeObject;
	}
}
