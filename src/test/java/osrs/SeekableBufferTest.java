/*
 * Writes through a SeekableBuffer whose 64-byte window is smaller than the data, reads back by
 * seeking, and reopens the file to read what reached disk. It also checks that reading past the
 * end and writing past the CacheFile's maximum length both throw EOFException.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SeekableBufferTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static byte[] bytes(int length, int seed)
	{
		byte[] data = new byte[length];
		for (int i = 0; i < length; ++i)
		{
			data[i] = (byte) (i * 31 + seed);
		}
		return data;
	}

	@Test
	public void writesReadBackThroughTheWindowAndFromDisk() throws IOException
	{
		File file = folder.newFile("main_file_cache.dat2");
		SeekableBuffer buffer = new SeekableBuffer(new CacheFile(file, "rw", 100000L), 64, 0);
		byte[] small = bytes(40, 1);
		byte[] large = bytes(300, 2);
		buffer.write(small, 0, small.length);
		// At 300 bytes this write is larger than the whole 64-byte window.
		buffer.write(large, 0, large.length);
		// The length is the two writes together: 40 + 300 = 340.
		assertEquals(340, buffer.getLength());

		byte[] read = new byte[300];
		SeekableBuffer.seek(buffer, 40L);
		buffer.read(read, 0, 300);
		assertArrayEquals(large, read);
		byte[] part = new byte[12];
		SeekableBuffer.seek(buffer, 10L);
		// Ten bytes from position 10 land at index 2 onward, so part[2] is small[10] and part[11]
		// is small[19].
		buffer.read(part, 2, 10);
		assertEquals(small[10], part[2]);
		assertEquals(small[19], part[11]);
		buffer.close();

		SeekableBuffer reopened = new SeekableBuffer(new CacheFile(file, "rw", 100000L), 64, 0);
		SeekableBuffer.seek(reopened, 0L);
		byte[] all = new byte[340];
		reopened.read(all, 0, 340);
		assertEquals(small[39], all[39]);
		assertEquals(large[299], all[339]);
		try
		{
			// The previous read ended at 340, the end of the file, so a further byte throws
			// EOFException.
			reopened.read(new byte[1], 0, 1);
			fail();
		}
		catch (EOFException expected)
		{
		}
	}

	@Test
	public void aWritePastTheMaximumLengthFails() throws IOException
	{
		SeekableBuffer buffer = new SeekableBuffer(new CacheFile(folder.newFile("idx0"), "rw", 100L), 16, 0);
		try
		{
			// 200 bytes exceed the CacheFile's 100-byte maximum, so the write throws EOFException.
			buffer.write(new byte[200], 0, 200);
			fail();
		}
		catch (EOFException expected)
		{
		}
	}
}
