/*
 * Tests RequestHandle's group store over a shared data file and one index file per archive, both
 * opened through SeekableBuffer on CacheFile. Groups are written, the files are closed and
 * reopened so reads come from disk, and then rewrites, missing entries and a corrupted sector
 * chain are checked. The data and index fields hold the buffers of the latest open so that close
 * and the length checks can reach them.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RequestHandleTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SeekableBuffer data;
	private SeekableBuffer index;

	/**
	 * Each call reopens the same files under the temporary folder, so a call after close sees only
	 * what reached disk.
	 */
	private RequestHandle open(int archive) throws IOException
	{
		data = new SeekableBuffer(new CacheFile(new File(folder.getRoot(), "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		index = new SeekableBuffer(new CacheFile(new File(folder.getRoot(), "main_file_cache.idx" + archive), "rw", 1048576L), 6000, 0);
		return new RequestHandle(archive, data, index, 1000000);
	}

	private void close() throws IOException
	{
		data.close();
		index.close();
	}

	/**
	 * A fixed pattern that differs by seed, so groups written over one another can be told apart.
	 */
	private static byte[] bytes(int length, int seed)
	{
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; ++i)
		{
			bytes[i] = (byte) (i * 7 + seed);
		}
		return bytes;
	}

	@Test
	public void writtenGroupsReadBackFromDisk() throws IOException
	{
		RequestHandle store = open(2);
		// 1300 bytes is enough to need more than one sector, which the broken-chain test relies
		// on.
		byte[] group = bytes(1300, 1);
		byte[] large = bytes(600, 2);
		assertTrue(store.write(5, group, group.length));
		// The id 70000 lies above 65535, past what two bytes can hold.
		assertTrue(store.write(70000, large, large.length));
		close();

		store = open(2);
		assertArrayEquals(group, store.read(5));
		assertArrayEquals(large, store.read(70000));
		// A shorter group goes over its old sectors: the data file does not grow.
		long length = data.getLength();
		byte[] shorter = bytes(700, 3);
		assertTrue(store.write(5, shorter, shorter.length));
		// The rewrite reuses the group's existing sectors, so the data file length stays the same.
		assertEquals(length, data.getLength());
		assertArrayEquals(shorter, store.read(5));
		assertArrayEquals(large, store.read(70000));
		close();
	}

	@Test
	public void missingGroupReadsNull() throws IOException
	{
		RequestHandle store = open(2);
		assertNull(store.read(0));
		// Writing group 3 makes the index file reach that far, so groups below 3 fall inside the
		// file.
		assertTrue(store.write(3, bytes(10, 1), 10));
		// Group 1 lies inside the idx file but has no entry; group 4 lies past its end.
		assertNull(store.read(1));
		assertNull(store.read(4));
		// A group of another index with the same id is not this one.
		RequestHandle other = new RequestHandle(7, data, index, 1000000);
		assertNull(other.read(3));
		close();
	}

	@Test
	public void brokenSectorChainReadsNullAndIsWrittenAnew() throws IOException
	{
		RequestHandle store = open(2);
		byte[] group = bytes(1300, 1);
		assertTrue(store.write(5, group, group.length));
		close();

		// The second sector of the chain (sector 2) is given another part number.
		try (RandomAccessFile file = new RandomAccessFile(new File(folder.getRoot(), "main_file_cache.dat2"), "rw"))
		{
			file.seek(2 * 520 + 3);
			file.write(9);
		}

		store = open(2);
		// The altered part number breaks the chain, so the read gives null instead of a partial
		// group.
		assertNull(store.read(5));
		long length = data.getLength();
		assertTrue(store.write(5, group, group.length));
		// The broken chain is not reused: the group is written again into new sectors at the end
		// of the file.
		assertTrue(data.getLength() > length);
		assertArrayEquals(group, store.read(5));
		close();
	}
}
