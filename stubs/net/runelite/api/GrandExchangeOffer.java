/*
 * Stand-in for the host program's view of one of the game client's grand exchange offers.
 */
package net.runelite.api;

public interface GrandExchangeOffer
{
	int getQuantitySold();

	int getItemId();

	int getTotalQuantity();

	int getPrice();

	int getSpent();

	GrandExchangeOfferState getState();
}
