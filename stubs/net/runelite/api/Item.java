/*
 * Stand-in for the host program's view of an item in a container: its id and quantity.
 */
package net.runelite.api;

public final class Item
{
	private final int id;
	private final int quantity;

	/**
	 * No getters here, unlike RuneLite's Item, which exposes getId and getQuantity.
	 */
	public Item(int id, int quantity)
	{
		this.id = id;
		this.quantity = quantity;
	}
}
