/*
 * Stand-in for the host program's view of an entry of the game client's friends list.
 */
package net.runelite.api;

public interface Friend
{
}
