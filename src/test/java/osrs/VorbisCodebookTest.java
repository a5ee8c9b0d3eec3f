/*
 * Feeds hand-packed codebook headers to VorbisCodebook through BitStreams.primary and checks the
 * entries and vectors it decodes. BitWriter packs numeric fields least significant bit first,
 * while codewords are written first bit first, the order in which readEntry walks its tree. A book
 * reads its header in its constructor, so each test loads the header, builds the book, and then
 * loads a second stream that holds only codewords.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class VorbisCodebookTest
{
	// Packs values least significant bit first, as BitReader reads them.
	static final class BitWriter
	{
		/**
		 * current holds the unfinished byte; used counts how many of its bits are filled.
		 */
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current;
		private int used;

		BitWriter bits(int value, int count)
		{
			for (int i = 0; i < count; i++)
			{
				// Bit i of value goes to position used; at 8 bits the byte is flushed and the
				// counters reset.
				current |= (value >>> i & 1) << used;
				if (++used == 8)
				{
					out.write(current);
					current = 0;
					used = 0;
				}
			}
			return this;
		}

		// A codeword, first bit first, as readEntry walks the tree.
		BitWriter code(String bits)
		{
			for (char c : bits.toCharArray())
			{
				// Maps '0' and '1' to single bits 0 and 1.
				bits(c - '0', 1);
			}
			return this;
		}

		void load()
		{
			byte[] data = out.toByteArray();
			// The unfinished byte goes into padded[data.length]; the spare zero bytes leave room
			// past the last real bit.
			byte[] padded = new byte[data.length + 8];
			System.arraycopy(data, 0, padded, 0, data.length);
			padded[data.length] = (byte) current;
			BitStreams.primary.setBuffer(padded, 0);
		}
	}

	/**
	 * A Vorbis packed float: mantissa in the low 21 bits, exponent biased by 788 above it, sign in
	 * bit 31, so 1 * 2^(788-788) = 1.
	 */
	private static final int ONE = 788 << 21 | 1;
	private static final int MINUS_ONE = 0x80000000 | ONE;
	/**
	 * Exponent 787 gives 1 * 2^-1 = 0.5.
	 */
	private static final int HALF = 787 << 21 | 1;

	private static BitWriter header(BitWriter w, int dimensions, int entries)
	{
		// 24-bit sync pattern, then dimensions in 16 bits and the entry count in 24.
		return w.bits(0x564342, 24).bits(dimensions, 16).bits(entries, 24);
	}

	/**
	 * Writes every code into one stream, then reads one entry per code in order.
	 */
	private static int[] decode(VorbisCodebook book, String... codes)
	{
		BitWriter w = new BitWriter();
		for (String code : codes)
		{
			w.code(code);
		}
		w.load();
		int[] entries = new int[codes.length];
		for (int i = 0; i < codes.length; i++)
		{
			entries[i] = book.readEntry(BitStreams.primary);
		}
		return entries;
	}

	@Test
	public void decodesEntriesFromCanonicalCodesOfListedLengths()
	{
		// lengths 2,1,3,3 give codes 00, 1, 010, 011
		header(new BitWriter(), 1, 4).bits(0, 1).bits(0, 1)
			.bits(1, 5).bits(0, 5).bits(2, 5).bits(2, 5).bits(0, 4).load();
		VorbisCodebook book = new VorbisCodebook();

		assertArrayEquals(new int[]{2, 0, 3, 1}, decode(book, "010", "00", "011", "1"));
	}

	@Test
	public void orderedAndSparseLengthsSkipNothingAndGiveUnusedEntriesNoCode()
	{
		// ordered from length 2: one entry of 2, two of 3, two of 4 -> 00, 010, 011, 1000, 1001
		header(new BitWriter(), 1, 5).bits(1, 1).bits(1, 5).bits(1, 3).bits(2, 3).bits(2, 2)
			.bits(0, 4).load();
		VorbisCodebook ordered = new VorbisCodebook();
		assertArrayEquals(new int[]{4, 1, 0, 3, 2}, decode(ordered, "1001", "010", "00", "1000", "011"));

		// sparse: entry 1 unused, entries 0 and 2 of length 1 -> 0, 1
		header(new BitWriter(), 1, 3).bits(0, 1).bits(1, 1)
			.bits(1, 1).bits(0, 5).bits(0, 1).bits(1, 1).bits(0, 5).bits(0, 4).load();
		VorbisCodebook sparse = new VorbisCodebook();
		assertArrayEquals(new int[]{2, 0}, decode(sparse, "1", "0"));
	}

	@Test
	public void lookupType1BuildsVectorsFromEntryDigits()
	{
		// 4 entries of 2 dimensions: 2 values per dimension (2^2 = 4), multiplicands 0 and 4,
		// minimum -1 and delta 0.5 give -1 and 1
		header(new BitWriter(), 2, 4).bits(0, 1).bits(0, 1)
			.bits(1, 5).bits(1, 5).bits(1, 5).bits(1, 5)
			.bits(1, 4).bits(MINUS_ONE, 32).bits(HALF, 32).bits(2, 4).bits(0, 1)
			.bits(0, 3).bits(4, 3).load();
		VorbisCodebook book = new VorbisCodebook();

		new BitWriter().code("10").load();
		// entry 2: digit 0 then digit 1
		assertArrayEquals(new float[]{-1f, 1f}, book.readVector(BitStreams.primary), 0f);
	}

	@Test
	public void lookupType2ReadsOneValuePerDimensionAndSequentialAddsThePrevious()
	{
		// Lookup type 2 with minimum 0, delta 1 and the sequence flag set: entry 1 ("1") takes
		// multiplicands 3 and 4, and the second becomes 4 + 3 = 7.
		header(new BitWriter(), 2, 2).bits(0, 1).bits(0, 1).bits(0, 5).bits(0, 5)
			.bits(2, 4).bits(0, 32).bits(ONE, 32).bits(2, 4).bits(1, 1)
			.bits(1, 3).bits(2, 3).bits(3, 3).bits(4, 3).load();
		VorbisCodebook book = new VorbisCodebook();

		new BitWriter().code("1").load();
		assertArrayEquals(new float[]{3f, 7f}, book.readVector(BitStreams.primary), 0f);
		assertEquals(2, book.dimensions);
	}
}
