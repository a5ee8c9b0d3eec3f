/*
 * Stand-in for the host program's view of a game client node holding an int: the members the osrs
 * files override.
 */
package net.runelite.api;

public interface IntegerNode
{
	int getValue();

	void setValue(int value);
}
