/*
 * Part of the game server stand-in: the text records of its placeholder cache. It builds the
 * font the client draws its screens with (b12_full: the glyph sprites in the sprite archive, the
 * metrics in the font archive) and the Huffman code of chat text (the binary archive's
 * "huffman"), in the layouts the client's own decoders read (osrs.ArchiveLoader.load for the
 * sprites, osrs.Font for the metrics, osrs.Huffman for the code lengths). The art is blank: every
 * printable character's glyph is the same filled box.
 */
package gameserver;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

final class Text
{
	/** The archives of sprites, fonts and binary files, and the font's name. */
	static final int SPRITES = 8, FONTS = 13, BINARY = 10;
	static final String FONT = "b12_full";

	/** The placeholder glyph (a box GLYPH_WIDTH x GLYPH_HEIGHT), each character's advance and the ascent. */
	static final int GLYPH_WIDTH = 6, GLYPH_HEIGHT = 9, ADVANCE = 7, SPACE_ADVANCE = 4, ASCENT = 9;

	/** The characters whose Huffman codes are 6 bits long, and those whose codes are 8 bits long; every other byte's is 9. */
	static final String SHORT_CODES = " etaoinshrdlucmfwypvbgkqjxz.,'?!", MIDDLE_CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ012345";

	private Text()
	{
	}

	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, SPRITES, 0, 0, glyphs());
		GameServer.name(SPRITES, 0, FONT);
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
	 * The glyph sprites, one per character code: first per sprite a flags byte (0, row by row) and
	 * its palette indices (all 1), then the palette's one colour (white), the largest width and
	 * height, the palette size less one (1), the x offsets, y offsets, widths and heights (0 for a
	 * character with no glyph), and the sprite count (256).
	 */
	static byte[] glyphs()
	{
		int drawn = 0;
		for (int c = 0; c < 256; ++c)
		{
			drawn += printable(c) ? 1 : 0;
		}
		ByteBuffer data = ByteBuffer.allocate(256 + drawn * GLYPH_WIDTH * GLYPH_HEIGHT + 3 + 5 + 256 * 8 + 2);
		for (int c = 0; c < 256; ++c)
		{
			data.put((byte) 0);
			for (int pixel = 0; printable(c) && pixel < GLYPH_WIDTH * GLYPH_HEIGHT; ++pixel)
			{
				data.put((byte) 1);
			}
		}
		data.put((byte) 255).put((byte) 255).put((byte) 255);
		data.putShort((short) GLYPH_WIDTH).putShort((short) GLYPH_HEIGHT).put((byte) 1);
		for (int column = 0; column < 4; ++column)
		{
			for (int c = 0; c < 256; ++c)
			{
				data.putShort((short) (column < 2 || !printable(c) ? 0 : column == 2 ? GLYPH_WIDTH : GLYPH_HEIGHT));
			}
		}
		return data.putShort((short) 256).array();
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
