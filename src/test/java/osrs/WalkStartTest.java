package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import gameserver.Actors;
import gameserver.GameServer;
import gameserver.World;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WalkStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The walk packet's payload: world x and y as shorts, then the mode. */
	static byte[] walk(int x, int y, int mode)
	{
		// Each short is sent high byte first, and the mode is a single byte.
		return new byte[]{(byte) (x >> 8), (byte) x, (byte) (y >> 8), (byte) y, (byte) mode};
	}

	/** Starts the program, loads regions around (400, 400) and puts the local player on world tile (3212, 3212), scene tile (60, 60). */
	static GameServer start(TemporaryFolder folder) throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() > 0);
		server.send(ServerPacket.REGION, World.region(400, 400));
		// The player is placed only once the new base is set and mapLoad is null again. World 3212
		// - 3152 gives scene tile 60.
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 3152 && client.mapLoad == null);
		server.send(ServerPacket.PLAYER_INIT, new Actors().init(1, 0, 3212, 3212));
		OnDemandStartTest.await(() -> GameState.localPlayer != null);
		return server;
	}

	@Test
	public void aMinimapClickWalksToTheTileOrTheNearestReachableOneAndPastTheMapsEdgeNowhere() throws Exception
	{
		GameServer server = start(folder);

		// A reachable tile: the walk goes there.
		client.method1674(0, 0, 64, 62, 0);
		// Scene tile (64, 62) plus 3152 is world (3216, 3214). The last argument comes back as the
		// packet's mode, as the next call shows.
		assertArrayEquals(walk(3216, 3214, 0), server.awaitPacket(28, 10_000));

		// A tile shut in by locs (3220, 3220): the walk goes to the reachable tile nearest to it,
		// the nearer to the player of the two beside the ring on its west and south.
		client.method1674(0, 0, 68, 68, 1);
		assertArrayEquals(walk(3218, 3220, 1), server.awaitPacket(28, 10_000));

		// Past the view's east edge: the walk stops at the last walkable column (98, the last five
		// are blocked); further out no reached tile is near enough and nothing is sent.
		client.method1674(0, 0, 105, 60, 0);
		// 3152 + 98 = 3250.
		assertArrayEquals(walk(3152 + 98, 3212, 0), server.awaitPacket(28, 10_000));
		client.method1674(0, 0, 112, 60, 0);
		// Nothing is expected, so the wait is kept short.
		assertNull(server.awaitPacket(28, 1_000));
		server.close();
	}
}
