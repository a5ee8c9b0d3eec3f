/*
 * Stand-in for the host program's event posted when the game client has loaded a struct.
 */
package net.runelite.api.events;

import net.runelite.api.StructComposition;

public final class PostStructComposition
{
	private StructComposition structComposition;

	public void setStructComposition(StructComposition structComposition)
	{
		this.structComposition = structComposition;
	}
}
