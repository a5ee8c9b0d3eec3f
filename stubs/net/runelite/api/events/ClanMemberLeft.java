/*
 * Stand-in for the host program's event posted when a member leaves a clan channel.
 */
package net.runelite.api.events;

import net.runelite.api.clan.ClanChannelMember;

public final class ClanMemberLeft
{
	private final Object clanChannel;
	private final ClanChannelMember member;

	public ClanMemberLeft(Object clanChannel, ClanChannelMember member)
	{
		this.clanChannel = clanChannel;
		this.member = member;
	}
}
