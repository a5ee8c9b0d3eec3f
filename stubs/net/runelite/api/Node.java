/*
 * Stand-in for the host program's view of a game client node (an entry of a hash table or list).
 */
package net.runelite.api;

public interface Node
{
}
