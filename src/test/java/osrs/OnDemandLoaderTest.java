package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OnDemandLoaderTest
{
	/** A connection to the stand-in that keeps what the loader writes and lets budget bytes be read. */
	static final class Connection extends BufferedConnection
	{
		final Socket socket;
		final PipedInputBuffer in;
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		/**
		 * available() reports at most budget, and every read subtracts what it took, so a loader
		 * that reads only what is available stops once budget reaches 0.
		 */
		volatile int budget = Integer.MAX_VALUE;

		Connection(int port) throws IOException
		{
			socket = new Socket("localhost", port);
			in = new PipedInputBuffer(socket.getInputStream(), 5000);
		}

		@Override
		public int read(byte[] bytes, int offset, int length) throws IOException
		{
			int count = in.read(bytes, offset, length);
			budget -= count;
			return count;
		}

		@Override
		public void close()
		{
			try
			{
				socket.close();
			}
			catch (IOException ignored)
			{
			}
		}

		@Override
		public boolean hasAvailable(int count) throws IOException
		{
			return in.hasAvailable(count);
		}

		@Override
		public void write(byte[] bytes, int offset, int length) throws IOException
		{
			// Every write is kept for comparison and also sent on.
			written.write(bytes, offset, length);
			socket.getOutputStream().write(bytes, offset, length);
		}

		@Override
		public int readByte() throws IOException
		{
			return in.readByte();
		}

		@Override
		public int available() throws IOException
		{
			return Math.min(budget, PipedInputBuffer.availableOf(in, 0));
		}
	}

	private GameServer server;
	private final OnDemandLoader loader = new OnDemandLoader();
	private EffectSource archive;

	/**
	 * Polls every 5 ms and fails after 5 s.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** Pumps the loader until its connection is lost. */
	void pumpUntilLost() throws InterruptedException
	{
		// pump returns false once the connection is lost.
		await(() -> !OnDemandLoader.pump(loader, (byte) 0));
	}

	/** Archive 0 on a loader connected to the stand-in, with its index downloaded. */
	@Before
	public void connect() throws Exception
	{
		server = new GameServer("localhost", 0);
		server.start();
		archive = new EffectSource(null, null, loader, 0, false, false, false, false, false);
		loader.setConnection(new Connection(server.getPort()), false);
		// The master index (255, 255) gives the archive its index's CRC; the index follows.
		await(() -> OnDemandLoader.pump(loader, (byte) 0) && archive.loadedGroups != null);
		// The archive holds two groups, 0 and 1.
		assertEquals(2, archive.loadedGroups.length);
	}

	@After
	public void close() throws IOException
	{
		server.close();
	}

	@Test
	public void urgentAndPrefetchGroupsDownloadUrgentFirstAndOnlyUrgentOnesStayInMemory() throws Exception
	{
		// A fresh connection, so written holds only this test's requests.
		Connection connection = new Connection(server.getPort());
		loader.setConnection(connection, false);
		// Group 1 (1200 bytes, three blocks) as a prefetch, then group 0 urgently.
		OnDemandLoader.queueRequest(loader, archive, 0, 1, archive.groupVersions[1], (byte) 2, false);
		archive.prefetchGroup(0);
		// Queued prefetches, delayed ones and those in flight are all at 0, so both replies are
		// in.
		await(() -> OnDemandLoader.pump(loader, (byte) 0) && loader.prefetchCount + loader.prefetchDelay + loader.activeCount == 0);

		byte[] written = connection.written.toByteArray();
		assertArrayEquals(new byte[]{3, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1}, written);
		// Both replies passed their CRC; the urgent one is kept with its version in the two spare bytes.
		assertEquals(0, loader.retries + loader.failureCount);
		byte[] group0 = (byte[]) archive.loadedGroups[0];
		// 5 + 16 + 2 = 23: the 16 data bytes, 5 bytes before them and the 2 version bytes after.
		assertEquals(5 + 16 + 2, group0.length);
		assertArrayEquals(new byte[]{0, 0, 0, 0, 16, 0, 1, 2}, Arrays.copyOf(group0, 8));
		assertArrayEquals(new byte[]{15, 0, 1}, Arrays.copyOfRange(group0, 20, 23));
		// The prefetched group is not kept in memory.
		assertNull(archive.loadedGroups[1]);
	}

	@Test
	public void theProgressOfTheGroupInFlightIsThePartOfItRead() throws Exception
	{
		Connection connection = new Connection(server.getPort());
		loader.setConnection(connection, false);
		// A budget of 8 + 600 bytes stops group 1's 1205-byte container partway through.
		connection.budget = 8 + 600;
		archive.prefetchGroup(1);
		await(() -> OnDemandLoader.pump(loader, (byte) 0) && connection.budget == 0);
		// The header, 504 bytes, a block marker and 95 bytes: 604 of the container's 1205 bytes.
		assertEquals(604 * 99 / 1205 + 1, OnDemandLoader.getProgress(loader, 0, 1));
		// A group not in flight reports 0.
		assertEquals(0, OnDemandLoader.getProgress(loader, 0, 0));

		connection.budget = Integer.MAX_VALUE;
		await(() -> OnDemandLoader.pump(loader, (byte) 0) && archive.loadedGroups[1] != null);
		// Once the group is done, it reports 0 again.
		assertEquals(0, OnDemandLoader.getProgress(loader, 0, 1));
	}

	@Test
	public void aBadCrcEndsTheConnectionAndTheRequestIsSentAgainUnderAnXorKey() throws Exception
	{
		// A reply whose CRC is not the expected one is dropped and the connection closed.
		OnDemandLoader.queueRequest(loader, archive, 0, 0, archive.groupVersions[0] + 1, (byte) 2, true);
		pumpUntilLost();
		// A bad CRC counts as a retry, not a failure, and the group stays unloaded.
		assertEquals(1, loader.retries);
		assertNull(archive.loadedGroups[0]);

		// On a new connection the loader sends the XOR key it chose and asks again; the stand-in's
		// XORed reply is read as before and fails the same check.
		Connection again = new Connection(server.getPort());
		loader.setConnection(again, false);
		pumpUntilLost();
		// The second bad reply adds a retry; failureCount stays 0.
		assertEquals(2, loader.retries);
		assertEquals(0, loader.failureCount);
		byte[] written = again.written.toByteArray();
		assertEquals(4, written[4]);
		// Checked only as nonzero, since the key is the loader's own choice.
		assertNotEquals(0, written[5]);
		assertArrayEquals(new byte[]{1, 0, 0, 0}, Arrays.copyOfRange(written, 8, 12));
	}

	@Test
	public void aGroupTheServerLacksEndsTheConnection() throws Exception
	{
		// Group 7 is beyond the archive's two groups; the server lacking it counts as a failure,
		// not a retry.
		OnDemandLoader.queueRequest(loader, archive, 0, 7, 0, (byte) 2, true);
		pumpUntilLost();
		assertEquals(1, loader.failureCount);
		assertEquals(0, loader.retries);
	}
}
