/*
 * Stand-in for the host program's event posted when an actor's spot graphic has changed.
 */
package net.runelite.api.events;

public final class GraphicChanged
{
	private Object actor;

	public void setActor(Object actor)
	{
		this.actor = actor;
	}
}
