package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.net.ServerSocket;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadingStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheGameLoadsBelow100UntilTheServerHasServedTheArchivesThenLogsIn() throws Exception
	{
		int port;
		// Taken from a closed socket, so nothing listens until the server starts on it.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		new Host(OnDemandStartTest.settings(folder, port)).getClient().start();

		// No server yet: the game waits in its loading state, below 100%.
		Thread.sleep(500);
		// The percentage is scaled by 100, so 10000 is full.
		assertTrue(ConfigLoader.getLoadingPercent() < 10000);
		assertEquals(25, client.field496);

		// The first attempt was refused; the next one, RECONNECT_CYCLES cycles on, finds the server
		// and the groups arrive.
		GameServer server = new GameServer("localhost", port);
		server.start();
		// Group 1 of index 0 read from the disk store, present once the server has served it.
		RequestHandle disk = new RequestHandle(0, KeyFile.dataFile, IndexStores.indexFiles[0], 1000000);
		OnDemandStartTest.await(() -> disk.read(1) != null);
		OnDemandStartTest.await(() -> ConfigLoader.getLoadingPercent() == 10000);
		OnDemandStartTest.await(() -> client.field496 == 30);
		server.close();
	}
}
