/*
 * Stand-in for the host program's overlay positions: where on the game image an overlay is drawn.
 */
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	TOP_LEFT
}
