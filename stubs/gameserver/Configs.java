/*
 * Part of the game server stand-in (GameServer): the config and interface records of its
 * placeholder cache, each in the layout the client's own decoder reads it in. The config archive
 * (GameServer.CONFIGS) holds an overlay, an enum, a varp type, a hitsplat, a struct, locs and the
 * graphics settings; archive DB_INDEXES a keyed list table; archive INTERFACES one interface of two
 * components; archives FRAMES and BASES one frame set of two frames and its base.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class Configs
{
	/** The config archive's groups: overlays, varp types, hitsplats, structs, the graphics settings. */
	static final int OVERLAYS = 4, ENUMS = 8, VARPS = 16, HITSPLATS = 32, STRUCTS = 34, GRAPHICS = 0;

	/** The ids of the records held: overlay 7, enum 4, varp type 9, hitsplat 2, struct 6. */
	static final int OVERLAY = 7, ENUM = 4, VARP = 9, HITSPLAT = 2, STRUCT = 6;

	/**
	 * The config archive's loc group, and its locs: a rock (1), a bench (3) and a signpost (4),
	 * whose variant is the bench (the world map's label of element World.LABEL); loc 2 has no record.
	 */
	public static final int LOCS = 6, ROCK = 1, BENCH = 3, SIGNPOST = 4;

	/** The archive of keyed list tables (osrs.KeyedListTable) and the one table's group and file. */
	static final int DB_INDEXES = 20, DB_INDEX_GROUP = 1, DB_INDEX_FILE = 0;

	/** The interface archive and the one interface (group) it holds. */
	static final int INTERFACES = 3, INTERFACE = 1;

	/** The archives of animation frames and of their bases, the one frame set's group and its base's. */
	static final int FRAMES = 1, BASES = 9, FRAME_SET = 5, BASE = 7;

	/** Puts the records into the placeholder cache's groups (GameServer.buildCache). */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		int configs = GameServer.CONFIGS;
		// Overlay (osrs.Overlay.decode, var-int opcodes): 1 with the rgb 0xFF00FF (transparent), 0.
		GameServer.put(groups, configs, OVERLAYS, OVERLAY, record(1, 0xff, 0, 0xff, 0));
		// Enum (osrs.ObjectDefinition.decode): 6 with one int entry, key 10 to 77, then 0.
		GameServer.put(groups, configs, ENUMS, ENUM, record(6, 0, 1, ints(10, 77), 0));
		// Varp type (osrs.ConfigLoader.loadConfig): 5 with the short 3, 0.
		GameServer.put(groups, configs, VARPS, VARP, record(5, 0, 3, 0));
		// Hitsplat (osrs.Camera.loadConfigDefinition): 8 with the text "%1 hits", 9 with the width 40, 0.
		GameServer.put(groups, configs, HITSPLATS, HITSPLAT, record(8, "%1 hits", 9, 0, 40, 0));
		// Struct (osrs.ItemContainerData.loadStructComposition): 249 with one param, a string
		// (1) under the medium key PARAM: "steel"; 0.
		GameServer.put(groups, configs, STRUCTS, STRUCT, record(249, 1, 1, 0, 0, GameServer.PARAM, "steel", 0));
		// Locs (osrs.LocDefinition.readOpcode, shorts big-endian): the rock, 1 with its name, 10 with its first
		// action, 0 (1 by 1 and solid, as a loc with no record); the bench, 1 with its name, 2
		// with its size in x (2), 6 (not solid), 11 with its second action, 249 with the string
		// param PARAM "oak", 0.
		GameServer.put(groups, configs, LOCS, ROCK, record(1, "Rock", 10, "Mine", 0));
		GameServer.put(groups, configs, LOCS, BENCH, record(1, "Bench", 2, 2, 6, 11, "Sit", 249, 1, 1, 0, 0,
			GameServer.PARAM, "oak", 0));
		// The signpost: 21 with no varbit and no varp (65535), the bench for other values, the
		// count less one (0) and the one variant (the bench), 0.
		GameServer.put(groups, configs, LOCS, SIGNPOST, record(21, 0xff, 0xff, 0xff, 0xff, 0, BENCH, 0, 0, BENCH, 0));
		// Graphics settings (osrs.Settings.decode): 2 with eleven ints, 1 to 11, 0.
		GameServer.put(groups, configs, GRAPHICS, 0, record(2, ints(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), 0));
		// Keyed list table (osrs.KeyedListTable, file + 1): one column of int keys (type 0) with
		// one key, 42, listing 5 and 6.
		GameServer.put(groups, DB_INDEXES, DB_INDEX_GROUP, DB_INDEX_FILE + 1,
			record(0, 1, 0, 0, 1, ints(42), 0, 2, 0, 5, 0, 6));
		// Interface components (osrs.WidgetDef.readFields): file 0 in the older format, a text
		// (type 4); file 1 in the newer one (a -1 byte first), a rectangle (type 3).
		GameServer.put(groups, INTERFACES, INTERFACE, 0, record(4, 0, 0, 0, 10, 0, 20, 0, 0, 0, 0, 0, 100, 0, 30,
			ints(-1), 0, 255, 255, "Hello", 0, 1, 1, 1, ints(0xffff00), ints(0), "greeting", 1, "Ok", "", 0, 0, 0));
		GameServer.put(groups, INTERFACES, INTERFACE, 1, record(-1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 0, 50,
			ints(INTERFACE << 16), 0, ints(0xff0000), 1, 128, ints(0), "", 0, "", 0, 0, 0));
		// Frame base (osrs.FrameBase): two slots of types 0 and 1, moving labels {3} and {1, 2}.
		GameServer.put(groups, BASES, BASE, 0, record(2, 0, 1, 1, 3, 2, 1, 2));
		// Frames (osrs.FrameGroup): the base id, then the transforms (slot, x, y, z as shorts):
		// frame 0 moves slot 1 by (4, -2, 0); frame 1 moves nothing.
		GameServer.put(groups, FRAMES, FRAME_SET, 0, record(0, BASE, 1, 1, 0, 4, 0xff, 0xfe, 0, 0));
		GameServer.put(groups, FRAMES, FRAME_SET, 1, record(0, BASE, 0));
	}

	/** The bytes of ints, big-endian. */
	static byte[] ints(int... values)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int value : values)
		{
			bytes.write(value >> 24);
			bytes.write(value >> 16);
			bytes.write(value >> 8);
			bytes.write(value);
		}
		return bytes.toByteArray();
	}

	/** A record: each Integer a byte, each String its bytes and a 0, each byte[] as it is. */
	static byte[] record(Object... parts)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (Object part : parts)
			{
				if (part instanceof Integer)
				{
					out.writeByte((Integer) part);
				}
				else if (part instanceof String)
				{
					out.write(((String) part).getBytes(StandardCharsets.ISO_8859_1));
					out.writeByte(0);
				}
				else
				{
					out.write((byte[]) part);
				}
			}
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
