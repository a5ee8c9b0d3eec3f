/*
 * Part of the game server stand-in: the text records of its placeholder cache. It builds the
 * font the client draws its screens with (b12_full: the glyph sprites in the sprite archive, the
 * metrics in the font archive), the sprite sets drawn over actors (skull, prayer and hint marker
 * icons, groups 1 to 3 of the sprite archive) and the Huffman code of chat text (the binary
 * archive's "huffman"), in the layouts the client's own decoders read (osrs.ArchiveLoader.load for
 * the sprites, osrs.Font for the metrics, osrs.Huffman for the code lengths). The art is blank:
 * every printable character's glyph is the same filled box, every icon a box of its set's colour.
 */
package gameserver;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntPredicate;

final class Text
{
	/** The archives of sprites, fonts and binary files, and the font's name. */
	static final int SPRITES = 8, FONTS = 13, BINARY = 10;
	static final String FONT = "b12_full";

	/** The placeholder glyph (a box GLYPH_WIDTH x GLYPH_HEIGHT), each character's advance and the ascent. */
	static final int GLYPH_WIDTH = 6, GLYPH_HEIGHT = 9, ADVANCE = 7, SPACE_ADVANCE = 4, ASCENT = 9;

	/** The icon sets' names (groups 1, 2 and 3), their colours, and each set's count of ICON_SIZE x ICON_SIZE boxes. */
	static final String[] ICON_SETS = {"skull_icons", "prayer_icons", "marker_icons"};
	static final int[] ICON_COLOURS = {0xc0c0c0, 0x3050ff, 0xff00ff};
	static final int ICONS = 4, ICON_SIZE = 24;

	/** The characters whose Huffman codes are 6 bits long, and those whose codes are 8 bits long; every other byte's is 9. */
	static final String SHORT_CODES = " etaoinshrdlucmfwypvbgkqjxz.,'?!", MIDDLE_CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345";

	private Text()
	{
	}

	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, SPRITES, 0, 0, sprites(256, GLYPH_WIDTH, GLYPH_HEIGHT, 0xffffff, Text::printable, pixel -> true));
		GameServer.name(SPRITES, 0, FONT);
		for (int set = 0; set < ICON_SETS.length; ++set)
		{
			GameServer.put(groups, SPRITES, set + 1, 0, sprites(ICONS, ICON_SIZE, ICON_SIZE, ICON_COLOURS[set], icon -> true, pixel -> true));
			GameServer.name(SPRITES, set + 1, ICON_SETS[set]);
		}
		GameServer.put(groups, FONTS, 0, 0, metrics());
		GameServer.name(FONTS, 0, FONT);
		GameServer.put(groups, BINARY, 0, 0, huffman());
		GameServer.name(BINARY, 0, "huffman");
	}

	static boolean printable(int c)
	{
		return c > 32 && c < 127;
	}

	/**
	 * A sprite file of count sprites, each a width x height box where drawn says so, in one colour
	 * on the pixels lit says so (by index, row by row): first per sprite a flags byte (0, row by
	 * row) and its palette indices (1 lit, 0 not), then the palette's one colour, the largest width
	 * and height, the palette size less one (1), the x offsets, y offsets, widths and heights (0 for
	 * a sprite not drawn), and the sprite count.
	 */
	static byte[] sprites(int count, int width, int height, int colour, IntPredicate drawn, IntPredicate lit)
	{
		int shown = 0;
		for (int sprite = 0; sprite < count; ++sprite)
		{
			shown += drawn.test(sprite) ? 1 : 0;
		}
		ByteBuffer data = ByteBuffer.allocate(count + shown * width * height + 3 + 5 + count * 8 + 2);
		for (int sprite = 0; sprite < count; ++sprite)
		{
			data.put((byte) 0);
			for (int pixel = 0; drawn.test(sprite) && pixel < width * height; ++pixel)
			{
				data.put((byte) (lit.test(pixel) ? 1 : 0));
			}
		}
		data.put((byte) (colour >> 16)).put((byte) (colour >> 8)).put((byte) colour);
		data.putShort((short) width).putShort((short) height).put((byte) 1);
		for (int column = 0; column < 4; ++column)
		{
			for (int sprite = 0; sprite < count; ++sprite)
			{
				data.putShort((short) (column < 2 || !drawn.test(sprite) ? 0 : column == 2 ? width : height));
			}
		}
		return data.putShort((short) count).array();
	}

	/** The font's metrics: each character's advance (0 for a character with no glyph, SPACE_ADVANCE for a space), then the ascent. */
	static byte[] metrics()
	{
		byte[] data = new byte[257];
		for (int c = 0; c < 256; ++c)
		{
			data[c] = (byte) (printable(c) ? ADVANCE : c == ' ' ? SPACE_ADVANCE : 0);
		}
		data[256] = ASCENT;
		return data;
	}

	/**
	 * The length of each byte's Huffman code: 6 bits for the 32 SHORT_CODES, 8 for the 32
	 * MIDDLE_CODES and 9 for the other 192, a complete code (32/64 + 32/256 + 192/512 = 1).
	 */
	static byte[] huffman()
	{
		byte[] lengths = new byte[256];
		for (int c = 0; c < 256; ++c)
		{
			lengths[c] = (byte) (SHORT_CODES.indexOf(c) >= 0 ? 6 : MIDDLE_CODES.indexOf(c) >= 0 ? 8 : 9);
		}
		return lengths;
	}
}
