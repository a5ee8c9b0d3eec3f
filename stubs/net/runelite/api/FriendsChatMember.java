/*
 * Stand-in for the host program's view of a member of the friends chat.
 */
package net.runelite.api;

public interface FriendsChatMember
{
	FriendsChatRank getRank();
}
