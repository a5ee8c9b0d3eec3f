/*
 * Stand-in for the host program's view of a world map area's data: the member the osrs files override.
 */
package net.runelite.api;

public interface WorldMapData
{
	boolean surfaceContainsPosition(int x, int y);
}
