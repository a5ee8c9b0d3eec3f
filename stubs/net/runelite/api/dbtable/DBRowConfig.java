/*
 * Stand-in for the host program's view of a game client db table row: the members the osrs files
 * override.
 */
package net.runelite.api.dbtable;

public interface DBRowConfig
{
	int getTableID();
}
