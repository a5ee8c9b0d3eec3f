/*
 * Stand-in for the host program's view of one region of the world map.
 */
package net.runelite.api.worldmap;

public interface WorldMapRegion
{
}
