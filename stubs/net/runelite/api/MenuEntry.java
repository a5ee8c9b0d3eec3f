/*
 * Stand-in for the host program's view of one entry of the game client's right-click menu.
 */
package net.runelite.api;

public interface MenuEntry
{
}
