/*
 * Stand-in for the host program's friends chat rank: the rank number the game client keeps.
 */
package net.runelite.api;

public final class FriendsChatRank
{
	private final int value;

	private FriendsChatRank(int value)
	{
		this.value = value;
	}

	public static FriendsChatRank valueOf(int value)
	{
		// Each call builds a new object with no equals, so equal ranks differ, unlike RuneLite's
		// shared enum constants.
		return new FriendsChatRank(value);
	}
}
