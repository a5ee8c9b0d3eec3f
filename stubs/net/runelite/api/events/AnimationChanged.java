/*
 * Stand-in for the host program's event posted when an actor's animation has changed.
 */
package net.runelite.api.events;

public final class AnimationChanged
{
	private Object actor;

	public void setActor(Object actor)
	{
		this.actor = actor;
	}
}
