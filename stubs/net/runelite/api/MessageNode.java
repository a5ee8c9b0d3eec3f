/*
 * Stand-in for the host program's view of a line of the game client's chat.
 */
package net.runelite.api;

public interface MessageNode extends Node
{
	int getTimestamp();
}
