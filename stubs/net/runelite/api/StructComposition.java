/*
 * Stand-in for the host program's view of a game client struct: the members the osrs files
 * override.
 */
package net.runelite.api;

public interface StructComposition
{
	int getId();

	int getIntValue(int paramId);

	String getStringValue(int paramId);

	void setValue(int paramId, int value);

	void setValue(int paramId, String value);
}
