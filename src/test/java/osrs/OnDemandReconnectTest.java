package osrs;

import gameserver.GameServer;
import java.net.ServerSocket;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OnDemandReconnectTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void withTheServerNotYetUpTheClientConnectsAgainLaterAndTheGroupsStillArrive() throws Exception
	{
		int port;
		try (ServerSocket closed = new ServerSocket(0))
		{
			port = closed.getLocalPort();
		}
		new Host(OnDemandStartTest.settings(folder, port)).getClient().start();
		Thread.sleep(500);
		// The first attempt was refused; the next one, RECONNECT_CYCLES cycles on, finds the server.
		GameServer server = new GameServer("localhost", port);
		server.start();

		RequestHandle disk = new RequestHandle(0, KeyFile.dataFile, IndexStores.indexFiles[0], 1000000);
		OnDemandStartTest.await(() -> disk.read(1) != null);
		server.close();
	}
}
