/*
 * Part of the game server stand-in: builds the player update packets (osrs.ServerPacket
 * PLAYER_INIT and PLAYER_INFO) bit for bit as the client's PlayerSync reads them, and the npc
 * update packet (NPC_INFO) as osrs.NpcSync reads it, and the loc changes (LOC_CHANGE). It keeps the
 * client's view of every player slot (active or not, and the skip flags PlayerSync carries from
 * one update to the next), so that each update walks the slots in the four passes the client
 * walks: active players not skipped last time, active ones skipped, inactive ones skipped,
 * inactive ones not skipped; and the npcs the client's root view holds, in the order it lists them.
 * It also builds the player menu options (PLAYER_OP) and the items put on the ground (OBJ_ADD).
 * Its one cache record is health bar 0 (config group 33), 30 pixels wide with no sprites.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Actors
{
	/** Player update block mask bits, as PlayerSync.readAddons tests them. */
	public static final int ANIMATION = 1, HITS = 2, APPEARANCE = 16, FACING = 64, OVERHEAD_TEXT = 128,
		FORCED_MOVE = 16384, PUBLIC_CHAT = 32768;

	/** Npc update block mask bits, as osrs.SortableComparator.readEntityUpdates tests them. */
	public static final int NPC_FACE_TILE = 1, NPC_HITS = 8, NPC_ANIMATION = 64;

	/** The npcs the client's root view holds, in its order. */
	private final List<Integer> npcs = new ArrayList<>();
	/** The next NPC_INFO's npc records, by index: {type (0 blocks, 1-2 steps, 3 removal, 4 placing), a, b, c}. */
	private final Map<Integer, int[]> npcMoves = new LinkedHashMap<>();
	private final Map<Integer, Map<Integer, byte[]>> npcBlocks = new LinkedHashMap<>();

	/** The config archive's health bars group (osrs.CacheUtils.loadDefinition). */
	static final int HEALTH_BARS = 33;

	/** Puts health bar 0 into the placeholder cache (GameServer.buildCache): opcode 14, its width. */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, GameServer.CONFIGS, HEALTH_BARS, 0, new byte[]{14, 30, 0});
	}

	/** The client's player slots: whether each is active, and its skip flags. */
	private final boolean[] active = new boolean[2048];
	private final byte[] flags = new byte[2048];

	/** The moves and update blocks of the next PLAYER_INFO, by player index, in the order given. */
	private final Map<Integer, Record> records = new LinkedHashMap<>();

	/** One player's record in the next update: its move and its blocks by mask bit. */
	private static final class Record
	{
		/** -1 blocks only; 0 removal; 1 a one-tile step; 2 a two-tile step; 3 a teleport; 4 placing. */
		int type = -1;
		int code;
		int x;
		int y;
		final Map<Integer, byte[]> blocks = new LinkedHashMap<>();
	}

	/**
	 * The PLAYER_INIT payload: the local player's index, then its plane, x and y in 30 bits, then 18
	 * bits for every other slot (plane, region x, region y: all 0). The local player becomes the only
	 * active slot.
	 */
	public byte[] init(int localIndex, int plane, int x, int y)
	{
		java.util.Arrays.fill(active, false);
		java.util.Arrays.fill(flags, (byte) 0);
		records.clear();
		active[localIndex] = true;
		Bits bits = new Bits();
		bits.write(16, localIndex);
		bits.write(30, plane << 28 | x << 14 | y);
		for (int other = 1; other < 2048; ++other)
		{
			if (other != localIndex)
			{
				bits.write(18, 0);
			}
		}
		return bits.toBytes(new byte[0]);
	}

	/** Puts the (inactive) player at world tile x, y (below 8192) in the next update. */
	public Actors place(int index, int x, int y)
	{
		Record record = record(index);
		record.type = 4;
		record.x = x;
		record.y = y;
		return this;
	}

	/** Steps the active player one tile (direction 0-7) or, if run, two tiles (code 0-15). */
	public Actors step(int index, int code, boolean run)
	{
		Record record = record(index);
		record.type = run ? 2 : 1;
		record.code = code;
		return this;
	}

	/** Moves the active player dx, dy tiles (-16 to 15) on its plane at once (the 12-bit teleport). */
	public Actors teleport(int index, int dx, int dy)
	{
		Record record = record(index);
		record.type = 3;
		record.code = (dx & 31) << 5 | dy & 31;
		return this;
	}

	/** Removes the active player from view in the next update. */
	public Actors remove(int index)
	{
		record(index).type = 0;
		return this;
	}

	/** Adds an update block with this mask bit and payload for the player. */
	public Actors block(int index, int mask, byte[] payload)
	{
		record(index).blocks.put(mask, payload);
		return this;
	}

	private Record record(int index)
	{
		return records.computeIfAbsent(index, i -> new Record());
	}

	/** The PLAYER_INFO payload of the records given since the last one, in the client's passes. */
	public byte[] update()
	{
		Bits bits = new Bits();
		List<Integer> flagged = new ArrayList<>();
		List<Integer> activeList = new ArrayList<>();
		List<Integer> inactiveList = new ArrayList<>();
		for (int index = 1; index < 2048; ++index)
		{
			(active[index] ? activeList : inactiveList).add(index);
		}
		pass(bits, activeList, 0, flagged);
		pass(bits, activeList, 1, flagged);
		pass(bits, inactiveList, 1, flagged);
		pass(bits, inactiveList, 0, flagged);
		for (int index = 1; index < 2048; ++index)
		{
			flags[index] >>= 1;
		}

		ByteArrayOutputStream addons = new ByteArrayOutputStream();
		for (int index : flagged)
		{
			// Bit 4 of the first byte announces a second, bit 256 (bit 0 of the second) a third; the
			// blocks in the order PlayerSync.readAddons reads them.
			writeBlocks(addons, records.get(index).blocks, 4, 1, new int[]{1024, 8, 512, APPEARANCE, HITS, 32, 32768,
				2048, 4096, OVERHEAD_TEXT, ANIMATION, 65536, FACING, FORCED_MOVE});
		}
		records.clear();
		return bits.toBytes(addons.toByteArray());
	}

	/**
	 * One actor's update blocks: their mask bits in one to three bytes, the byte before each
	 * further one carrying its announcing bit (second, third), then the blocks in the order given.
	 */
	private static void writeBlocks(ByteArrayOutputStream addons, Map<Integer, byte[]> blocks, int second, int third,
		int[] order)
	{
		int mask = 0;
		for (int bit : blocks.keySet())
		{
			mask |= bit;
		}
		addons.write(mask & 255 | (mask > 255 ? second : 0));
		if (mask > 255)
		{
			addons.write(mask >> 8 & 255 | (mask > 65535 ? third : 0));
		}
		if (mask > 65535)
		{
			addons.write(mask >> 16);
		}
		for (int bit : order)
		{
			if (blocks.containsKey(bit))
			{
				addons.writeBytes(blocks.get(bit));
			}
		}
	}

	/**
	 * One of PlayerSync.readUpdates' passes over list: the slots whose flag bit 1 is flag1. A slot
	 * with a record gets bit 1 and its record; a run of slots without one is skipped with bit 0 and
	 * the run's length less one (the skipped slots get flag bit 2, as do placed players).
	 */
	private void pass(Bits bits, List<Integer> list, int flag1, List<Integer> flagged)
	{
		List<Integer> slots = new ArrayList<>();
		for (int index : list)
		{
			if ((flags[index] & 1) == flag1)
			{
				slots.add(index);
			}
		}
		for (int i = 0; i < slots.size(); )
		{
			int index = slots.get(i);
			Record record = records.get(index);
			if (record == null || (record.type == 4) == active[index])
			{
				int run = 1;
				while (i + run < slots.size() && run < 2048
					&& (records.get(slots.get(i + run)) == null || (records.get(slots.get(i + run)).type == 4) == active[slots.get(i + run)]))
				{
					++run;
				}
				bits.write(1, 0);
				writeCount(bits, run - 1);
				for (int j = i; j < i + run; ++j)
				{
					flags[slots.get(j)] |= 2;
				}
				i += run;
				continue;
			}
			bits.write(1, 1);
			boolean hasBlocks = !record.blocks.isEmpty();
			if (record.type == 4)
			{
				bits.write(2, 0);
				bits.write(1, 0);
				bits.write(13, record.x);
				bits.write(13, record.y);
				bits.write(1, hasBlocks ? 1 : 0);
				active[index] = true;
				flags[index] |= 2;
			}
			else
			{
				bits.write(1, hasBlocks ? 1 : 0);
				bits.write(2, Math.max(record.type, 0));
				if (record.type == 0)
				{
					bits.write(1, 0);
					active[index] = false;
				}
				else if (record.type == 1)
				{
					bits.write(3, record.code);
				}
				else if (record.type == 2)
				{
					bits.write(4, record.code);
				}
				else if (record.type == 3)
				{
					bits.write(1, 0);
					bits.write(12, record.code);
				}
			}
			if (hasBlocks)
			{
				flagged.add(index);
			}
			++i;
		}
		bits.align();
	}

	/** PlayerSync.readCount's form: 2 bits choosing none, 5, 8 or 11 bits. */
	private static void writeCount(Bits bits, int count)
	{
		if (count == 0)
		{
			bits.write(2, 0);
		}
		else if (count < 32)
		{
			bits.write(2, 1);
			bits.write(5, count);
		}
		else if (count < 256)
		{
			bits.write(2, 2);
			bits.write(8, count);
		}
		else
		{
			bits.write(2, 3);
			bits.write(11, count);
		}
	}

	/**
	 * A LOC_CHANGE payload: takes the loc of layer (0 wall, 1 wall decoration, 2 game object, 3
	 * ground) off root view tile x, y of the plane, then puts loc id (-1 none) there with its
	 * orientation, shape and animation (-1 the definition's).
	 */
	public static byte[] locChange(int plane, int layer, int x, int y, int id, int orientation, int shape, int animation)
	{
		return new byte[]{(byte) plane, (byte) layer, (byte) x, (byte) y, (byte) (id >> 8), (byte) id, (byte) orientation,
			(byte) shape, (byte) (animation >> 8), (byte) animation};
	}

	/** A PLAYER_OP payload: option text in slot 1 to 8, its menu op 2000 higher when flagged. */
	public static byte[] playerOp(int slot, boolean flagged, String text)
	{
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(slot);
		payload.write(flagged ? 1 : 0);
		payload.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
		payload.write(0);
		return payload.toByteArray();
	}

	/** An OBJ_ADD payload: quantity of item id put on root view tile x, y of the plane. */
	public static byte[] objAdd(int plane, int x, int y, int id, int quantity)
	{
		return new byte[]{(byte) plane, (byte) x, (byte) y, (byte) (id >> 8), (byte) id, (byte) (quantity >> 24),
			(byte) (quantity >> 16), (byte) (quantity >> 8), (byte) quantity};
	}

	/** Puts npc index (definition id) on view tile x, y (below 128) in the next npc update. */
	public Actors placeNpc(int index, int x, int y, int id)
	{
		npcMoves.put(index, new int[]{4, x, y, id});
		return this;
	}

	/** Steps the npc one tile (direction 0-7 as the players' walk codes), or two with second >= 0. */
	public Actors stepNpc(int index, int direction, int second)
	{
		npcMoves.put(index, second < 0 ? new int[]{1, direction} : new int[]{2, direction, second});
		return this;
	}

	public Actors removeNpc(int index)
	{
		npcMoves.put(index, new int[]{3});
		return this;
	}

	/** Adds an npc update block with this mask bit and payload. */
	public Actors npcBlock(int index, int mask, byte[] payload)
	{
		npcMoves.putIfAbsent(index, new int[]{0});
		npcBlocks.computeIfAbsent(index, i -> new LinkedHashMap<>()).put(mask, payload);
		return this;
	}

	/** The NPC_INFO payload of the npc records given since the last one. */
	public byte[] npcUpdate()
	{
		Bits bits = new Bits();
		List<Integer> flagged = new ArrayList<>();
		List<Integer> kept = new ArrayList<>();
		for (int index : npcs)
		{
			int[] move = npcMoves.remove(index);
			if (move == null)
			{
				bits.write(1, 0);
				kept.add(index);
				continue;
			}
			bits.write(1, 1);
			bits.write(2, move[0]);
			if (move[0] == 3)
			{
				continue;
			}
			kept.add(index);
			for (int step = 1; step <= move[0]; ++step)
			{
				bits.write(3, move[step]);
			}
			if (move[0] != 0)
			{
				bits.write(1, npcBlocks.containsKey(index) ? 1 : 0);
			}
			if (npcBlocks.containsKey(index))
			{
				flagged.add(index);
			}
		}
		for (Map.Entry<Integer, int[]> entry : npcMoves.entrySet())
		{
			int index = entry.getKey();
			int[] move = entry.getValue();
			bits.write(16, index);
			bits.write(7, move[1]);
			bits.write(7, move[2]);
			bits.write(16, move[3]);
			bits.write(1, npcBlocks.containsKey(index) ? 1 : 0);
			kept.add(index);
			if (npcBlocks.containsKey(index))
			{
				flagged.add(index);
			}
		}
		bits.write(16, 65535);
		npcs.clear();
		npcs.addAll(kept);
		npcMoves.clear();

		ByteArrayOutputStream addons = new ByteArrayOutputStream();
		for (int index : flagged)
		{
			// Bit 16 of the first byte announces a second, bit 2048 (bit 3 of the second) a third; the
			// blocks in the order readEntityUpdates reads them.
			writeBlocks(addons, npcBlocks.get(index), 16, 8, new int[]{32, 4, 262144, 65536, 2, 4096, NPC_HITS, 256,
				NPC_ANIMATION, 8192, 512, 16384, NPC_FACE_TILE, 32768, 128, 131072, 1024});
		}
		npcBlocks.clear();
		return bits.toBytes(addons.toByteArray());
	}

	/** An npc animation: the sequence as a short, then the delay as a byte. */
	public static byte[] npcAnimation(int sequence, int delay)
	{
		return new byte[]{(byte) (sequence >> 8), (byte) sequence, (byte) delay};
	}

	/** An npc's tile to face (world x and y as shorts), then a flag byte. */
	public static byte[] npcFaceTile(int x, int y)
	{
		return new byte[]{(byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y, 0};
	}

	/**
	 * An npc hits block, as the players' (hits) but with the counts as plain bytes and the health
	 * values as bytes plus 128.
	 */
	public static byte[] npcHits(int[][] hits, int[][] bars)
	{
		return hits(hits, bars, true);
	}

	// The update blocks' payloads, in the byte forms PlayerSync.readAddons reads.

	/**
	 * An appearance block (Npc.applyAppearance's record after its length byte): gender, pronoun,
	 * skull and prayer icons, hidden flag, name, combat level, skill level (0 shows the combat
	 * level) and team.
	 */
	public static byte[] appearance(String name, int combatLevel, int skullIcon, int prayerIcon)
	{
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		record.write(0);
		record.write(0);
		record.write(skullIcon);
		record.write(prayerIcon);
		record.write(0);
		record.writeBytes(name.getBytes(StandardCharsets.ISO_8859_1));
		record.write(0);
		record.write(combatLevel);
		record.write(0);
		record.write(0);
		record.write(0);
		byte[] bytes = record.toByteArray();
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(bytes.length);
		block.writeBytes(bytes);
		return block.toByteArray();
	}

	/**
	 * A hits block: each hit as {type, value, delay}, then each health bar as {type, duration,
	 * delay, health, next health} (duration 32767 removes the bar and takes nothing more).
	 */
	public static byte[] hits(int[][] hits, int[][] bars)
	{
		return hits(hits, bars, false);
	}

	private static byte[] hits(int[][] hits, int[][] bars, boolean npc)
	{
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(hits.length);
		for (int[] hit : hits)
		{
			smart(block, hit[0]);
			smart(block, hit[1]);
			smart(block, hit[2]);
		}
		block.write(npc ? bars.length : -bars.length);
		for (int[] bar : bars)
		{
			smart(block, bar[0]);
			smart(block, bar[1]);
			if (bar[1] != 32767)
			{
				smart(block, bar[2]);
				block.write(bar[3] + 128);
				if (bar[1] > 0)
				{
					block.write(npc ? bar[4] + 128 : -bar[4]);
				}
			}
		}
		return block.toByteArray();
	}

	/** Overhead text: the text, ended by a zero byte (a leading '~' puts it in chat too). */
	public static byte[] overheadText(String text)
	{
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		return java.util.Arrays.copyOf(bytes, bytes.length + 1);
	}

	/**
	 * Public chat: the effect and colour (a short, its low byte plus 128), the rank and the
	 * auto-chat flag (bytes plus 128), then the text's length and the text as the client's scratch
	 * buffer holds it, its bytes last to first: its length (Buffer.readSmart), then each character's
	 * Huffman code, most significant bit first. The code is the canonical one of the code lengths
	 * the cache serves (Text.huffman, one per byte value): codes go out in order of length, then of
	 * byte value.
	 */
	public static byte[] publicChat(String text, int effect, int color, int rank, boolean autoChat)
	{
		byte[] codeLengths = Text.huffman();
		Integer[] order = new Integer[256];
		for (int b = 0; b < 256; ++b)
		{
			order[b] = b;
		}
		java.util.Arrays.sort(order, (a, b) -> codeLengths[a] != codeLengths[b] ? codeLengths[a] - codeLengths[b] : a - b);
		int[] codes = new int[256];
		for (int i = 0, code = 0, last = 0; i < 256; last = codeLengths[order[i++]], ++code)
		{
			code <<= codeLengths[order[i]] - last;
			codes[order[i]] = code;
		}
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		Bits coded = new Bits();
		coded.write(8, bytes.length);
		for (byte b : bytes)
		{
			coded.write(codeLengths[b & 255], codes[b & 255]);
		}
		byte[] scratch = coded.toBytes(new byte[0]);
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(effect);
		block.write(color + 128);
		block.write(rank + 128);
		block.write((autoChat ? 1 : 0) + 128);
		block.write(scratch.length);
		for (int i = scratch.length - 1; i >= 0; --i)
		{
			block.write(scratch[i]);
		}
		return block.toByteArray();
	}

	/** An animation: the sequence (65535 none) low byte first, then the delay plus 128. */
	public static byte[] animation(int sequence, int delay)
	{
		return new byte[]{(byte) sequence, (byte) (sequence >> 8), (byte) (delay + 128)};
	}

	/** A facing: the angle (0-2047) as a short. */
	public static byte[] facing(int angle)
	{
		return new byte[]{(byte) (angle >> 8), (byte) angle};
	}

	/**
	 * A forced move from start to end, tiles relative to the player's tile, over the cycles from
	 * now, then facing direction.
	 */
	public static byte[] forcedMove(int startX, int startY, int endX, int endY, int startCycle, int endCycle, int direction)
	{
		return new byte[]{(byte) -startX, (byte) (startY + 128), (byte) -endX, (byte) (endY + 128),
			(byte) (startCycle >> 8), (byte) (startCycle + 128), (byte) endCycle, (byte) (endCycle >> 8),
			(byte) (direction >> 8), (byte) (direction + 128)};
	}

	/** Buffer.readSmart's form: one byte below 128, else a short with the top bit set. */
	private static void smart(ByteArrayOutputStream out, int value)
	{
		if (value < 128)
		{
			out.write(value);
		}
		else
		{
			out.write(value + 32768 >> 8);
			out.write(value);
		}
	}

	/** Bits written most significant first, as osrs.BitPacketBuffer.readBits takes them. */
	static final class Bits
	{
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private int current;
		private int count;

		void write(int width, int value)
		{
			for (int bit = width - 1; bit >= 0; --bit)
			{
				current = current << 1 | (value >>> bit & 1);
				if (++count == 8)
				{
					bytes.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		/** Pads to the next byte with 0 bits. */
		void align()
		{
			while (count != 0)
			{
				write(1, 0);
			}
		}

		/** The bits, aligned, then the bytes that follow them. */
		byte[] toBytes(byte[] after)
		{
			align();
			bytes.writeBytes(after);
			return bytes.toByteArray();
		}
	}
}
