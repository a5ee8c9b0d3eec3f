/*
 * Stand-in for the host program's view of a pixel buffer the game draws into.
 */
package net.runelite.api;

public interface BufferProvider
{
	int[] getPixels();

	int getWidth();

	int getHeight();
}
