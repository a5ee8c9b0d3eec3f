/*
 * Stand-in for the host program's list of cache overlays (bundled replacements for cache
 * groups): the member the osrs files call. The stand-in host bundles no overlays.
 */
package net.runelite.api.overlay;

public class OverlayIndex
{
	public static boolean hasOverlay(int indexId, int archiveId)
	{
		return false;
	}
}
