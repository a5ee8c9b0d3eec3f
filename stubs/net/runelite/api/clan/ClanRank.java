/*
 * Stand-in for the host program's clan rank: the rank number the game client sends.
 */
package net.runelite.api.clan;

public final class ClanRank
{
	private final int rank;

	/**
	 * No equals here, so ranks compare by identity, unlike RuneLite's ClanRank, which compares by
	 * rank number.
	 */
	public ClanRank(int rank)
	{
		this.rank = rank;
	}
}
