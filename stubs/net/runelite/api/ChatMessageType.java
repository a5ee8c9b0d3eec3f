/*
 * Stand-in for the host program's chat message types. It names only the types the game client
 * tells apart; of() maps every type id to UNKNOWN.
 */
package net.runelite.api;

public enum ChatMessageType
{
	CLAN_CHAT, CLAN_GIM_CHAT, CLAN_MESSAGE, CLAN_GIM_MESSAGE, UNKNOWN;

	public static ChatMessageType of(int type)
	{
		// Every id gives UNKNOWN here, unlike RuneLite, which returns the type matching a known
		// id.
		return UNKNOWN;
	}
}
