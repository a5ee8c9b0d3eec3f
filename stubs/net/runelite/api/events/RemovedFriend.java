/*
 * Stand-in for the host program's event posted when an entry leaves the friends or ignore list.
 */
package net.runelite.api.events;

public final class RemovedFriend
{
	private final Object nameable;

	public RemovedFriend(Object nameable)
	{
		this.nameable = nameable;
	}
}
