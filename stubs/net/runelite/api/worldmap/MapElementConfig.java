/*
 * Stand-in for the host program's view of a world map element config: the members the osrs files
 * override.
 */
package net.runelite.api.worldmap;

import net.runelite.api.SpritePixels;

public interface MapElementConfig
{
	int getCategory();

	SpritePixels getMapIcon(boolean alternate);
}
