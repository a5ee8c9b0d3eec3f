/*
 * Stand-in for the host program's view of the game's screen buffer: the image the game draws into.
 */
package net.runelite.api;

import java.awt.Image;

public interface MainBufferProvider
{
	Image getImage();
}
