/*
 * Stand-in for the host program's states of a grand exchange offer.
 */
package net.runelite.api;

public enum GrandExchangeOfferState
{
	EMPTY, CANCELLED_BUY, CANCELLED_SELL, BUYING, BOUGHT, SELLING, SOLD
}
