/*
 * Part of the game server stand-in (GameServer): the client scripts of its placeholder cache, the
 * interface whose opening runs two of them and its minimap's click mask (a sprite), and the
 * payloads of the packets that run a script and open an interface. Each script is a group of
 * archive SCRIPTS named by its id (the client finds scripts by name), in the layout
 * osrs.ArchiveUtil.decodeIndex reads: the name (0 for none), the instructions (an unsigned short
 * opcode; then a string for opcode 3, an int for the other
 * opcodes below 100 but 21, 38 and 39, else one byte), then the int count of instructions, the
 * int and string local counts and the int and string parameter counts (shorts), the switch
 * tables (a byte count, per table a short size and its int key / int offset pairs), and last the
 * size of the switch tables as a short.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public final class Scripts
{
	/** The archive of the client scripts, and the archive and group of the interface. */
	static final int SCRIPTS = 12, INTERFACES = 3, INTERFACE = 120;

	/**
	 * The interface's minimap (file 1): its place (MAP_X, MAP_Y) and size (MAP_SIZE square), and
	 * its click mask, group MASK of the sprite archive: a disc MAP_SIZE across.
	 */
	public static final int MAP_X = 200, MAP_Y = 10, MAP_SIZE = 40, SPRITES = 8, MASK = 10;

	// The interpreter's own opcodes the scripts below use.
	static final int ICONST = 0, GET_VARP = 1, SET_VARP = 2, SCONST = 3, JUMP = 6, IF_LT = 9, RETURN = 21,
		GET_VARBIT = 25, SET_VARBIT = 27, ILOAD = 33, SLOAD = 35, JOIN = 37, CALL = 40, SET_VARC = 43,
		DEFINE_ARRAY = 44, GET_ARRAY = 45, SET_ARRAY = 46, SET_VARCSTR = 50, SWITCH = 60;

	private Scripts()
	{
	}

	/**
	 * Adds the scripts and the interface:
	 * 1 (int a, string s): varp 2001 = a; varbit 5 = a and varp 2002 = varbit 5; array 0 of 3,
	 *   [2] = a and varp 2003 = [2]; varp 2004 = 1 if a switches to case 7, else -1; varp 2005 =
	 *   1 if a < 10, else 0; varc 3 = varp 2001; varc string 1 = script 2 called with s.
	 * 2 (string s): returns s + "!".
	 * 3 (int w), the on-load script of the interface's widget (group INTERFACE, file 0, with the
	 *   actions Open and Drop), given the widget's id: varp 2010 = w.
	 * 4 (int w), ops of the op handlers: varp 2020 = 2 + 3 (4000); widget w's text = "n" + 5 (4100,
	 *   2112); varc string 2 = widget w's text (2802); camera zoom 300, 400 (6200); varp 2021 =
	 *   widget w's id (2502).
	 * 8 (int w), widget and string ops: widget w's text = lower case of "Ab" + "C", then + char 33
	 *   (4101, 4103, 4112, 2112); its colour = 0xff00 (2101); varp 2040 = the length of its text
	 *   read back (2802, 4117); varp 2041 = its width (2501).
	 * 5 runs unknown op 9999; 6 sets a varp from an empty stack; 7 jumps to itself for ever.
	 * 9, the world list ops: the first world's id, player count, weight and flags (6501) into
	 *   varps 2051 to 2054.
	 * 10, the on-load script of the interface's minimap (file 1, a child of file 0): sets file 0's
	 *   scroll size to 100 by 50 (2120), which lays out its children, so the minimap comes to
	 *   (MAP_X, MAP_Y).
	 */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		add(groups, 1, script("interpreter", 1, 1, 1, 1, new int[][]{{7, 3}},
			ILOAD, 0, SET_VARP, 2001, ILOAD, 0, SET_VARBIT, 5, GET_VARBIT, 5, SET_VARP, 2002,
			ICONST, 3, DEFINE_ARRAY, 105, ICONST, 2, ILOAD, 0, SET_ARRAY, 0, ICONST, 2, GET_ARRAY, 0, SET_VARP, 2003,
			// 14: the switch goes to 19 for 7; else 16 to 18 set -1 and jump past 19 and 20.
			ILOAD, 0, SWITCH, 0, ICONST, -1, SET_VARP, 2004, JUMP, 2, ICONST, 1, SET_VARP, 2004,
			// 21: a < 10 goes to 27; else 24 to 26 set 0 and jump past 27 and 28.
			ILOAD, 0, ICONST, 10, IF_LT, 3, ICONST, 0, SET_VARP, 2005, JUMP, 2, ICONST, 1, SET_VARP, 2005,
			GET_VARP, 2001, SET_VARC, 3, SLOAD, 0, CALL, 2, SET_VARCSTR, 1, RETURN, 0));
		add(groups, 2, script("exclaim", 0, 1, 0, 1, new int[0][], SLOAD, 0, SCONST, "!", JOIN, 2, RETURN, 0));
		add(groups, 3, script("onload", 1, 0, 1, 0, new int[0][], ILOAD, 0, SET_VARP, 2010, RETURN, 0));
		add(groups, 4, script("handlers", 1, 0, 1, 0, new int[0][],
			ICONST, 2, ICONST, 3, 4000, 0, SET_VARP, 2020, SCONST, "n", ICONST, 5, 4100, 0, ILOAD, 0, 2112, 0,
			ILOAD, 0, 2802, 0, SET_VARCSTR, 2, ICONST, 300, ICONST, 400, 6200, 0, ILOAD, 0, 2502, 0, SET_VARP, 2021,
			RETURN, 0));
		add(groups, 8, script("widgetops", 1, 0, 1, 0, new int[0][], SCONST, "Ab", SCONST, "C", 4101, 0, 4103, 0, ICONST, 33, 4112, 0,
			ILOAD, 0, 2112, 0, ICONST, 0xff00, ILOAD, 0, 2101, 0, ILOAD, 0, 2802, 0, 4117, 0, SET_VARP, 2040, ILOAD, 0, 2501, 0,
			SET_VARP, 2041, RETURN, 0));
		add(groups, 5, script("unknown", 0, 0, 0, 0, new int[0][], 9999, 0, RETURN, 0));
		add(groups, 6, script("underflow", 0, 0, 0, 0, new int[0][], SET_VARP, 2030, RETURN, 0));
		add(groups, 7, script("runaway", 0, 0, 0, 0, new int[0][], JUMP, -1));
		add(groups, 9, script("worlds", 0, 0, 0, 0, new int[0][], 6501, 0,
			SET_VARP, 2054, SET_VARP, 2053, SET_VARP, 2052, SET_VARP, 2051, RETURN, 0));
		add(groups, 10, script("layout", 0, 0, 0, 0, new int[0][], ICONST, 100, ICONST, 50, ICONST, INTERFACE << 16, 2120, 0, RETURN, 0));
		GameServer.put(groups, INTERFACES, INTERFACE, 0, widget(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 50, -1, -1, -1, -1, 0, 0, 0, 0, 0},
			"panel", new String[]{"Open", "Drop"}, 6, new Object[]{3, -2147483645}));
		// The minimap: a sprite widget (type 5; modes 0, its offsets, no ratios, its size, file 0 its
		// parent, shown), the mask's sprite (no angle, tiling, transparency, outline, shadow or flips),
		// content type 1 (osrs.WidgetDef.MINIMAP).
		GameServer.put(groups, INTERFACES, INTERFACE, 1, widget(ByteBuffer.allocate(37).put((byte) 5).putShort((short) 0)
			.putShort((short) MAP_X).putShort((short) MAP_Y).putInt(0).putShort((short) MAP_SIZE).putShort((short) MAP_SIZE)
			.putInt(INTERFACE << 16).put((byte) 0).putInt(MASK).putInt(0).put((byte) 0).putInt(0).putShort((short) 0).putShort((short) 1).array(),
			"minimap", new String[0], 0, new Object[]{10}));
		GameServer.put(groups, SPRITES, MASK, 0, mask());
	}

	private static void add(Map<Integer, TreeMap<Integer, byte[]>> groups, int id, byte[] script)
	{
		GameServer.put(groups, SCRIPTS, id, 0, script);
		GameServer.name(SCRIPTS, id, String.valueOf(id));
	}

	/** A script record: its name, counts, switch tables ({key, offset, ...} each) and opcode / operand pairs. */
	static byte[] script(String name, int intLocals, int stringLocals, int intParams, int stringParams, int[][] switches, Object... code)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		string(out, name);
		for (int i = 0; i < code.length; i += 2)
		{
			int opcode = (Integer) code[i];
			out.write(opcode >> 8);
			out.write(opcode);
			if (opcode == SCONST)
			{
				string(out, (String) code[i + 1]);
			}
			else if (opcode < 100 && opcode != RETURN && opcode != 38 && opcode != 39)
			{
				integer(out, (Integer) code[i + 1]);
			}
			else
			{
				out.write((Integer) code[i + 1]);
			}
		}
		integer(out, code.length / 2);
		for (int count : new int[]{intLocals, stringLocals, intParams, stringParams})
		{
			out.write(count >> 8);
			out.write(count);
		}
		int start = out.size();
		out.write(switches.length);
		for (int[] table : switches)
		{
			out.write(table.length / 2 >> 8);
			out.write(table.length / 2);
			for (int value : table)
			{
				integer(out, value);
			}
		}
		int length = out.size() - start;
		out.write(length >> 8);
		out.write(length);
		return out.toByteArray();
	}

	/**
	 * A widget's record as osrs.WidgetDef.readFields reads it: its type, place, size, parent,
	 * whether hidden and its type's fields (fields); its flags (bit n + 1 lets action n send its
	 * packet), its name, its actions, no spell action, no option or
	 * position script, and onLoad (a script id and its arguments; null for none) as its click
	 * listener, which an interface's opening runs.
	 */
	static byte[] widget(byte[] fields, String name, String[] actions, int flags, Object[] onLoad)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(fields);
		integer(out, flags);
		string(out, name);
		out.write(actions.length);
		for (String action : actions)
		{
			string(out, action);
		}
		string(out, "");
		out.write(0);
		listener(out, onLoad);
		out.write(0);
		return out.toByteArray();
	}

	/** The minimap's click mask: one white sprite of MAP_SIZE square, lit on the pixels of the disc (Text.sprites). */
	static byte[] mask()
	{
		return Text.sprites(1, MAP_SIZE, MAP_SIZE, 0xffffff, sprite -> true, pixel -> {
			double x = pixel % MAP_SIZE - (MAP_SIZE - 1) / 2.0, y = pixel / MAP_SIZE - (MAP_SIZE - 1) / 2.0;
			return x * x + y * y <= MAP_SIZE * MAP_SIZE / 4;
		});
	}

	/** The run-script packet's payload (osrs.ServerPacket.RUN_SCRIPT) for script id with these int and string arguments. */
	public static byte[] runScript(int id, Object... args)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		integer(out, id);
		StringBuilder types = new StringBuilder();
		for (Object arg : args)
		{
			types.append(arg instanceof String ? 's' : 'i');
		}
		string(out, types.toString());
		for (Object arg : args)
		{
			if (arg instanceof String)
			{
				string(out, (String) arg);
			}
			else
			{
				integer(out, (Integer) arg);
			}
		}
		return out.toByteArray();
	}

	/** The open-interface packet's payload (osrs.ServerPacket.OPEN_INTERFACE): the group. */
	public static byte[] openInterface(int group)
	{
		return new byte[]{(byte) (group >> 8), (byte) group};
	}

	private static void listener(ByteArrayOutputStream out, Object[] args)
	{
		out.write(args == null ? 0 : args.length);
		for (Object arg : args == null ? new Object[0] : args)
		{
			out.write(arg instanceof String ? 1 : 0);
			if (arg instanceof String)
			{
				string(out, (String) arg);
			}
			else
			{
				integer(out, (Integer) arg);
			}
		}
	}

	private static void string(ByteArrayOutputStream out, String text)
	{
		out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
	}

	private static void integer(ByteArrayOutputStream out, int value)
	{
		out.write(value >> 24);
		out.write(value >> 16);
		out.write(value >> 8);
		out.write(value);
	}
}
