package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gameserver.Actors;
import gameserver.GameServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.events.WallObjectDespawned;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocChangeStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartAWallPutOnATileEntersTheSceneAndCollisionAndItsRemovalClearsBothAndTellsTheHost() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		List<Object> events = new CopyOnWriteArrayList<>();
		// Records every event the host receives while still passing it on.
		new Host(OnDemandStartTest.settings(folder, server.getPort()))
		{
			@Override
			public void post(Object event)
			{
				events.add(event);
				super.post(event);
			}
		}.getClient().start();
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		ClientSlot root = class45.localPlayerView;
		CollisionMap scene = root.scene;
		// Index of tile 10, 10 on level 0 in the scene's wall table.
		int slot = scene.getTileIndex(0, 10, 10);

		// Loc 5, a straight wall (shape 0) facing west, animated by sequence 808, on tile 10, 10.
		server.send(ServerPacket.LOC_CHANGE, Actors.locChange(0, 0, 10, 10, 5, 0, 0, 808));
		// Waits on the neighbour's flag, which is set only once the wall is in.
		OnDemandStartTest.await(() -> (root.collisionMaps[0].flags[9][10] & 8) != 0);
		SceneLoc wall = scene.wallObjects[slot];
		assertEquals(5, LoginManager.idFromKey(wall.hash));
		assertEquals(808, ((LocModel)wall.renderable1).sequence.sequenceId);
		// The wall blocks the west edge of its tile and the east edge of the tile west of it.
		assertEquals(128, root.collisionMaps[0].flags[10][10] & 128);
		assertEquals(8, root.collisionMaps[0].flags[9][10] & 8);

		// Taken off again (no new loc): the scene and the collision forget it and the host hears.
		server.send(ServerPacket.LOC_CHANGE, Actors.locChange(0, 0, 10, 10, -1, 0, 0, -1));
		OnDemandStartTest.await(() -> (root.collisionMaps[0].flags[9][10] & 8) == 0);
		// The slot for the same tile index is emptied.
		assertNull(scene.wallObjects[slot]);
		assertEquals(0, root.collisionMaps[0].flags[10][10] & 128);
		// The host is told through a WallObjectDespawned event.
		OnDemandStartTest.await(() -> events.stream().anyMatch(e -> e instanceof WallObjectDespawned));
		server.close();
	}
}
