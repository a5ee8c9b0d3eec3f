package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gameserver.Actors;
import gameserver.GameServer;
import gameserver.World;
import net.runelite.api.coords.WorldPoint;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectionStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartTheCameraLooksAtTheLocalPlayerWhoseTileIsPaintedInTheMiddleAndNothingBehindItIsProjected() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);

		// The view starts at tile 3152 both ways; the local player stands on the overlay's tile,
		// 3201, 3201 (scene tile 49, 49, flat ground at height 0).
		server.send(ServerPacket.REGION, World.region(400, 400));
		// Waiting for mapLoad to clear makes sure the region has finished loading before the
		// player is placed.
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 3152 && client.mapLoad == null);
		server.send(ServerPacket.PLAYER_INIT, new Actors().init(1, 0, 3201, 3201));
		// This is the centre of scene tile 49: 49 * 128 + 64 = 6336.
		int focus = 49 * 128 + 64;
		// The camera is ready once both focus coordinates have settled on the player's tile.
		OnDemandStartTest.await(() -> Camera.instance != null && CameraFocusX.initState == focus && CameraFocusY.value == focus);

		// The focus lands in the middle of the view, and the frame paints its tile there in the
		// overlay's colour (looked at 40 pixels left of the middle, clear of the status line).
		Camera camera = Camera.instance;
		int[] point = new int[2];
		camera.toScreen(focus, 0, focus, point);
		// The focus projects exactly onto the clip centre, which is the middle of the view.
		assertArrayEquals(new int[]{Rasterizer3D.getClipMidX(), Rasterizer3D.getClipMidY()}, point);
		// This is a row-major index into the main buffer: row times width plus column.
		int middle = point[1] * client.mainBuffer.width + point[0] - 40;
		// The top byte is masked off so that only the RGB is compared.
		OnDemandStartTest.await(() -> (client.mainBuffer.pixels[middle] & 0xffffff) == 0xff00ff);

		// The painted tile and a wall put on a tile answer the host's API.
		assertEquals(0xff00ff, ((TileRenderer)class45.localPlayerView.scene.tiles[0][49][49].getSceneTilePaint()).rgb);
		CollisionMap scene = class45.localPlayerView.scene;
		// The slot is looked up before the change is sent, so the wait can poll that slot.
		int slot = scene.getTileIndex(0, 50, 50);
		server.send(ServerPacket.LOC_CHANGE, Actors.locChange(0, 0, 50, 50, 5, 1, 0, 808));
		OnDemandStartTest.await(() -> scene.wallObjects[slot] != null);
		SceneLoc wall = scene.wallObjects[slot];
		assertEquals(5, wall.getId());
		WorldPoint where = wall.getWorldLocation();
		// With the view base at 3152, scene tile 50, 50 is world 3202, 3202.
		assertArrayEquals(new int[]{3202, 3202, 0}, new int[]{where.getX(), where.getY(), wall.getPlane()});

		// A point as far behind the camera as the focus is in front of it is not projected.
		assertFalse(camera.toScreen(2 * camera.cameraX - focus, 2 * camera.cameraY, 2 * camera.cameraZ - focus, point));
		server.close();
	}
}
