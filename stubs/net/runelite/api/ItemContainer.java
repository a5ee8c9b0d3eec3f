/*
 * Stand-in for the host program's view of one of the game client's item containers.
 */
package net.runelite.api;

public interface ItemContainer extends Node
{
	int getId();

	Item[] getItems();

	Item getItem(int slot);

	boolean contains(int itemId);

	int count();

	int count(int itemId);

	int find(int itemId);

	int size();
}
