/*
 * Stand-in for the host program's view of an entry of the game client's ignore list.
 */
package net.runelite.api;

public interface Ignore
{
}
