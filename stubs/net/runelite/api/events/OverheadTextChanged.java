/*
 * Stand-in for the host program's event posted when an actor's overhead text has changed.
 */
package net.runelite.api.events;

public final class OverheadTextChanged
{
	private final Object actor;
	private final String overheadText;

	public OverheadTextChanged(Object actor, String overheadText)
	{
		this.actor = actor;
		this.overheadText = overheadText;
	}
}
