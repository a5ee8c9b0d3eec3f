/*
 * Stand-in for the host program's view of the world map renderer: the members the osrs files override.
 */
package net.runelite.api.worldmap;

public interface WorldMapRenderer
{
	WorldMapRegion[][] getMapRegions();

	boolean isLoaded();
}
