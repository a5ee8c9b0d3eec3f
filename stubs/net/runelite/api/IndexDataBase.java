/*
 * Stand-in for the host program's view of a cache index: the members the osrs files override.
 */
package net.runelite.api;

public interface IndexDataBase
{
	byte[] loadData(int archiveId, int fileId);

	int[] getFileIds(int archiveId);

	boolean isOverlayOutdated();
}
