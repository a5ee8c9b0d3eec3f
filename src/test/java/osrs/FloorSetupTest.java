/*
 * Writes bits with VorbisCodebookTest.BitWriter and loads them as the primary bit stream, then
 * checks what a new FloorSetup reads. It checks the entry count, the partition bits and the
 * codebook ids, and that reading stops at FloorSetup's last bit, leaving the trailing byte to
 * read.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloorSetupTest
{
	@Test
	public void readsEntriesAndPartitionBitsAndStopsAtItsLastBit()
	{
		// Each entry here ends in three bytes: the second goes to codebookIds and the third to
		// books (9, 3, 4 and 9, 6, 7).
		new VorbisCodebookTest.BitWriter().bits(0, 16).bits(1, 1).bits(1, 4).bits(1, 1).bits(0xff, 8)
			.bits(0, 2).bits(5, 4).bits(9, 8).bits(3, 8).bits(4, 8).bits(9, 8).bits(6, 8).bits(7, 8)
			.bits(0xa5, 8).load();
		FloorSetup setup = new FloorSetup();

		assertEquals(2, setup.count);
		assertEquals(5, setup.partitionBits);
		assertArrayEquals(new int[]{3, 6}, setup.codebookIds);
		assertArrayEquals(new int[]{4, 7}, setup.books);
		// Reading back 0xa5 shows FloorSetup took exactly its own bits and no more.
		assertEquals(0xa5, BitStreams.primary.readBits(8));
	}

	@Test
	public void clearFlagsGiveOneEntryAndNoPartitionBits()
	{
		// With both flags clear, the count is 1 and partitionBits stays 0; the single entry's
		// bytes 1, 2, 3 give codebook 2 and book 3.
		new VorbisCodebookTest.BitWriter().bits(0, 16).bits(0, 1).bits(0, 1).bits(3, 2)
			.bits(1, 8).bits(2, 8).bits(3, 8).bits(0x5a, 8).load();
		FloorSetup setup = new FloorSetup();

		assertEquals(1, setup.count);
		assertEquals(0, setup.partitionBits);
		assertArrayEquals(new int[]{2}, setup.codebookIds);
		assertArrayEquals(new int[]{3}, setup.books);
		assertEquals(0x5a, BitStreams.primary.readBits(8));
	}
}
