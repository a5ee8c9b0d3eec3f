/*
 * Stand-in for the host program's hooks into the game client: the client posts its events here
 * and hands each finished frame to draw, which shows it with the overlays.
 */
package net.runelite.api.hooks;

import java.awt.Graphics;
import java.awt.Image;

public interface Callbacks
{
	void post(Object event);

	void draw(Image image, Graphics graphics, int x, int y);
}
