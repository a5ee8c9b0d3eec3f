/*
 * Stand-in for the host program's view of a game client object that holds params: the members the
 * osrs files override.
 */
package net.runelite.api;

public interface ParamHolder
{
	IterableHashTable getParams();

	void setParams(IterableHashTable params);
}
