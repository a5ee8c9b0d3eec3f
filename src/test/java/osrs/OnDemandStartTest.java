package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OnDemandStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static void await(BooleanSupplier condition) throws InterruptedException
	{
		// Allows 10 s with 20 ms polls, since the whole client starts here; OnDemandLoaderTest's
		// await allows 5 s.
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static Properties settings(TemporaryFolder folder, int port)
	{
		// Host reads the port and the cache directory from these. A TemporaryFolder is new for
		// each test, so every run starts with an empty cache.
		Properties settings = new Properties();
		settings.setProperty("server.port", Integer.toString(port));
		settings.setProperty("cache.dir", folder.getRoot().getPath());
		return settings;
	}

	/** Starts the stand-in server and the program connected to it, its cache in folder. */
	static GameServer start(TemporaryFolder folder) throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		// Only the server is returned; the client is reached through its static fields.
		new Host(settings(folder, server.getPort())).getClient().start();
		return server;
	}

	/** Group 1 of archive 0 as the stand-in builds it: 1200 bytes, byte i being i & 255. */
	static byte[] group1()
	{
		byte[] file = new byte[1200];
		for (int i = 0; i < file.length; ++i)
		{
			// The cast keeps the low 8 bits, so the bytes repeat every 256.
			file[i] = (byte) i;
		}
		return file;
	}

	@Test
	public void fromTheStartTheServersGroupsArriveAreStoredOnDiskAndLoadThroughTheArchive() throws Exception
	{
		GameServer server = start(folder);

		// The archive's index, then its groups, come from the stand-in and are written to disk.
		RequestHandle disk = new RequestHandle(0, KeyFile.dataFile, IndexStores.indexFiles[0], 1000000);
		// Group 1 must be on disk first; then the same bytes are read through the archive.
		await(() -> disk.read(1) != null);
		EffectSource archive = client.cacheArchives[0];
		await(() -> archive.getFileData(1, 0) != null);
		assertArrayEquals(group1(), archive.getFileData(1, 0));
		server.close();
	}
}
