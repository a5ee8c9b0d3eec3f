/*
 * Stand-in for the host program's hooks into the game client: the client posts its events here
 * and hands each finished frame to draw, which shows it with the overlays.
 */
package net.runelite.api.hooks;

import java.awt.Graphics;
import net.runelite.api.MainBufferProvider;

public interface Callbacks
{
	void post(Object event);

	void draw(MainBufferProvider buffer, Graphics graphics, int x, int y);

	/** The client reports an error it caught (message may be null); it has already logged it. */
	void error(String message, Throwable throwable);
}
