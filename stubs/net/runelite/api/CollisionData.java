/*
 * Stand-in for the host program's view of a collision map: the member the osrs files override.
 */
package net.runelite.api;

public interface CollisionData
{
	int[][] getFlags();
}
