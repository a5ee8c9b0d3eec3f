/*
 * Stand-in for the host program's view of the game client's friends chat: its name, owner and ranks.
 */
package net.runelite.api;

public interface FriendsChatManager
{
	String getName();

	String getOwner();

	FriendsChatRank getKickRank();

	FriendsChatRank getMyRank();
}
