/*
 * Stand-in for the host program's event posted when a varp's value has changed.
 */
package net.runelite.api.events;

public final class VarbitChanged
{
	private final int varpId;

	public VarbitChanged(int varpId)
	{
		this.varpId = varpId;
	}
}
