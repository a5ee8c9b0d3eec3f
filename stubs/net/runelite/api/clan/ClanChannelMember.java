/*
 * Stand-in for the host program's view of a member of a clan channel.
 */
package net.runelite.api.clan;

import net.runelite.api.Nameable;

public interface ClanChannelMember extends Nameable
{
	int getWorld();

	ClanRank getRank();
}
