/*
 * Stand-in: a line of a host panel, drawn at the top-left of the graphics it is given, in the
 * panel's inner width; it answers its size.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface PanelChild
{
	Dimension render(Graphics2D graphics, int width);
}
