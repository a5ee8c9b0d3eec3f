/*
 * Stand-in for the host program's game tick event, posted once each game tick.
 */
package net.runelite.api.events;

public final class GameTick
{
}
