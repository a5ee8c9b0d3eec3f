/*
 * Part of the game server stand-in: builds the payloads of the social packets (friends and
 * ignore lists, friends chat, clan channels and settings, chat messages, item containers and
 * Grand Exchange offers) in the layouts the client's readers take, for GameServer.send with the
 * osrs.ServerPacket each method names; and the client script that runs a :: command.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class Social
{
	private Social()
	{
	}

	/** The client script that runs its string argument as a :: command (script op 5020). */
	public static final int COMMAND_SCRIPT = 60;

	/** Adds the command script to the scripts' archive, named by its id as the client finds scripts. */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, Scripts.SCRIPTS, COMMAND_SCRIPT, 0,
			Scripts.script("command", 0, 1, 0, 1, new int[0][], Scripts.SLOAD, 0, 5020, 0, Scripts.RETURN, 0));
		GameServer.name(Scripts.SCRIPTS, COMMAND_SCRIPT, String.valueOf(COMMAND_SCRIPT));
	}

	/** Writes the values in order: a String as its bytes and a 0, a Byte, Short, Integer or Long big-endian, a byte[] as is. */
	static byte[] payload(Object... values)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try
		{
			for (Object value : values)
			{
				if (value instanceof String)
				{
					out.write(((String) value).getBytes(StandardCharsets.ISO_8859_1));
					out.writeByte(0);
				}
				else if (value instanceof Byte)
				{
					out.writeByte((Byte) value);
				}
				else if (value instanceof Short)
				{
					out.writeShort((Short) value);
				}
				else if (value instanceof Integer)
				{
					out.writeInt((Integer) value);
				}
				else if (value instanceof Long)
				{
					out.writeLong((Long) value);
				}
				else
				{
					out.write((byte[]) value);
				}
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** UPDATE_FRIENDLIST: each friend's name with no previous name, and its world (0 logged out). */
	public static byte[] friends(String[] names, int[] worlds)
	{
		byte[] list = {};
		for (int i = 0; i < names.length; ++i)
		{
			list = payload(list, names[i], "", (short) worlds[i]);
		}
		return list;
	}

	/** UPDATE_FRIENDLIST: one friend's new name, the previous name the server renamed it from, and its world. */
	public static byte[] renamedFriend(String name, String previous, int world)
	{
		return payload(name, previous, (short) world);
	}

	/** UPDATE_IGNORELIST: each name added (flags 0), with no previous name. */
	public static byte[] ignores(String... names)
	{
		byte[] list = {};
		for (String name : names)
		{
			list = payload(list, (byte) 0, name, "", "");
		}
		return list;
	}

	/** UPDATE_IGNORELIST: the name taken off the list (flags 4). */
	public static byte[] unignore(String name)
	{
		return payload((byte) 4, name);
	}

	/** FRIENDS_CHAT_CHANNEL: the channel with its members and their ranks; no arguments for leaving it. */
	public static byte[] friendsChat(String owner, String name, int kickRank, String[] members, int[] ranks)
	{
		byte[] channel = payload(owner, name, (byte) kickRank);
		for (int i = 0; i < members.length; ++i)
		{
			channel = payload(channel, friendsChatMember(members[i], ranks[i]));
		}
		return channel;
	}

	/** FRIENDS_CHAT_MEMBER: a member joining or given a rank, or leaving with rank -128. */
	public static byte[] friendsChatMember(String name, int rank)
	{
		return payload(name, (byte) rank);
	}

	/** CLAN_CHANNEL_FULL: a new, empty channel in the slot. */
	public static byte[] clanChannel(int slot, long timestamp, long updateCount)
	{
		return payload((byte) slot, timestamp, updateCount);
	}

	/** CLAN_CHANNEL_DELTA: the entries (clanJoin, clanRank, ...) of the update the slot's channel is at. */
	public static byte[] clanUpdate(int slot, long timestamp, long updateCount, byte[]... entries)
	{
		return payload((byte) slot, timestamp, updateCount, payload((Object[]) entries), (byte) 0);
	}

	/** Entry type 1: a member joins with its rank and world. */
	public static byte[] clanJoin(String name, int rank, int world)
	{
		return payload((byte) 1, name, (byte) rank, (short) world);
	}

	/** Entry type 2: the member at the index gets a rank. */
	public static byte[] clanRank(int index, int rank)
	{
		return payload((byte) 2, (short) index, (byte) rank);
	}

	/** Entry type 3: the member at the index leaves (no optional long: 255). */
	public static byte[] clanLeave(int index)
	{
		return payload((byte) 3, index, (byte) 0, (byte) 255);
	}

	/** Entry type 4: the channel's name and its two flags. */
	public static byte[] clanName(String name, int flagB, int flagA)
	{
		return payload((byte) 4, name, (byte) 0, (byte) flagB, (byte) flagA);
	}

	/** Entry type 5: the member at the index gets a rank, world and name. */
	public static byte[] clanMember(int index, int rank, int world, String name)
	{
		return payload((byte) 5, (byte) 0, (short) index, (byte) rank, (short) world, 0L, name, (byte) 0);
	}

	/** CLAN_SETTINGS_FULL: new settings in the slot with the number of values and flags. */
	public static byte[] clanSettings(int slot, long timestamp, int version, int values, int flags)
	{
		return payload((byte) slot, timestamp, version, (short) values, (short) flags);
	}

	/** CLAN_SETTINGS_DELTA: the updates (settingText, ...) of the version the slot's settings are at. */
	public static byte[] settingsUpdate(int slot, long timestamp, int version, byte[]... updates)
	{
		return payload((byte) slot, timestamp, version, payload((Object[]) updates), (byte) 0);
	}

	/** Update type 1: an entry of a start time (-1 for none), a text and a count. */
	public static byte[] settingEntry(long time, String text, int count)
	{
		return time == -1 ? payload((byte) 1, (byte) 255, text, count) : payload((byte) 1, time, text, count);
	}

	/** Update type 2: the int under the key. */
	public static byte[] settingInt(int key, int value)
	{
		return payload((byte) 2, key, value);
	}

	/** Update type 12: the value at the index, a byte. */
	public static byte[] settingByte(int index, int value)
	{
		return payload((byte) 12, (short) index, (byte) value);
	}

	/** Update type 15: value into bits start to end of the value at the index. */
	public static byte[] settingBits(int index, int value, int start, int end)
	{
		return payload((byte) 15, (short) index, value, (byte) start, (byte) end);
	}

	/** Update type 10: the text under the key. */
	public static byte[] settingText(int key, String text)
	{
		return payload((byte) 10, key, text);
	}

	/** Update type 11: the offset, extent and mode. */
	public static byte[] settingOffset(int x, int y, int extent, int mode)
	{
		return payload((byte) 11, x, y, (byte) extent, (byte) mode);
	}

	/** Update type 14: the flag at the index. */
	public static byte[] settingFlag(int index, boolean on)
	{
		return payload((byte) 14, (short) index, (byte) (on ? 1 : 0));
	}

	/** MESSAGE_GAME: a chat message of the type from the sender. */
	public static byte[] message(int type, String sender, String text)
	{
		return payload((byte) type, sender, text);
	}

	/** UPDATE_INV_FULL: the container's slots, an item id (-1 empty) and a quantity each. */
	public static byte[] container(int id, int[] items, int[] quantities)
	{
		byte[] slots = payload((short) id);
		for (int i = 0; i < items.length; ++i)
		{
			slots = payload(slots, (short) items[i], quantities[i]);
		}
		return slots;
	}

	/** UPDATE_INV_CLEAR: empties the container. */
	public static byte[] clearContainer(int id)
	{
		return payload((short) id);
	}

	/** UPDATE_GE_HISTORY: the history's version, flag and entries' sort keys. */
	public static byte[] history(int version, boolean flag, long... keys)
	{
		byte[] history = payload((short) version, (byte) (flag ? 1 : 0), (short) keys.length);
		for (long key : keys)
		{
			history = payload(history, key);
		}
		return history;
	}

	/** UPDATE_GE_OFFER: the slot's offer. */
	public static byte[] offer(int slot, int state, int item, int price, int total, int sold, int spent)
	{
		return payload((byte) slot, (byte) state, (short) item, price, total, sold, spent);
	}
}
