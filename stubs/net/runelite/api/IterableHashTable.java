/*
 * Stand-in for the host program's view of a game client node hash table: the members the osrs
 * files override.
 */
package net.runelite.api;

public interface IterableHashTable
{
	Node get(long key);

	void put(Node node, long key);
}
