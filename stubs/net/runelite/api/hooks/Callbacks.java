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

	/** Mouse events pass the host's mouse listeners first; a listener may consume one. The stand-in has none and gives each back as it came. */
	default java.awt.event.MouseEvent mouseMoved(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mouseReleased(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mouseEntered(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mouseExited(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mouseDragged(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mousePressed(java.awt.event.MouseEvent event)
	{
		return event;
	}
	default java.awt.event.MouseEvent mouseClicked(java.awt.event.MouseEvent event)
	{
		return event;
	}

	/** The host opens url in the user's browser (ViewportBounds.openUrl2); this stand-in opens none. */
	default void openUrl(String url)
	{
	}

	/** Posts an event after the current one is handled; the stand-in posts it at once. */
	default void postDeferred(Object event)
	{
		post(event);
	}
}
