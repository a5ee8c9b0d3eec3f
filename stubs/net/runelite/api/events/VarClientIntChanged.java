/*
 * Stand-in for the host program's event posted when a client int variable (varc) is set.
 */
package net.runelite.api.events;

public final class VarClientIntChanged
{
	private final int index;

	public VarClientIntChanged(int index)
	{
		this.index = index;
	}
}
