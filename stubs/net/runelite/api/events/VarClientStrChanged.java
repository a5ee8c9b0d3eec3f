/*
 * Stand-in for the host program's event posted when a client string variable (varc) is set.
 */
package net.runelite.api.events;

public final class VarClientStrChanged
{
	private final int index;

	public VarClientStrChanged(int index)
	{
		this.index = index;
	}
}
