/*
 * Stand-in for the host program's view of a game client deque: the members the osrs files override.
 */
package net.runelite.api;

public interface Deque extends Iterable
{
	void addLast(Object node);

	void clear();
}
