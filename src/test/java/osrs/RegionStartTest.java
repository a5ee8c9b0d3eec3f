package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import gameserver.World;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegionStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRegionPacketLoadsTheMapSquaresLocsIntoTheCollisionFlagsAcrossTheRegionBorderAndAnUnmappedOneClearsThem() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() > 0);

		// Chunk (400, 400): the view starts at tile 3152 both ways and spans regions 49 and 50.
		server.send(ServerPacket.REGION, World.region(400, 400));
		// Chunk 400 is tile 400 * 8 = 3200, and the view starts 6 chunks back, at 3200 - 48 =
		// 3152.
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 3152 && client.mapLoad == null);
		ClientSlot view = class45.localPlayerView;
		assertEquals(3152, view.baseY);
		// The flags are indexed [x - baseX][y - baseY] on plane 0.
		int[][] flags = view.collisionMaps[0].flags;

		// The locs on both sides of the region border (x 3199 of region 49, 3200 of region 50)
		// block their own tiles (solid: 256 + 131072), not the tiles beside them.
		assertEquals(131328, flags[3199 - 3152][3200 - 3152]);
		// Each side of the border carries 256 + 131072 = 131328, and the next tile east stays 0.
		assertEquals(131328, flags[3200 - 3152][3200 - 3152]);
		assertEquals(0, flags[3201 - 3152][3200 - 3152]);
		// The wall on the west side of (3205, 3205) blocks that side, and the east side of the tile west of it.
		assertEquals(128 | 65536, flags[3205 - 3152][3205 - 3152]);
		// The tile to the west gets the matching east-side flags, 8 | 4096.
		assertEquals(8 | 4096, flags[3204 - 3152][3205 - 3152]);
		// The overlay id goes into the scene.
		assertEquals(World.OVERLAYS[0][3], view.scene.locIds[0][3201 - 3152][3201 - 3152]);

		// A region the map lacks (no group of its name) loads nothing: the flags start afresh.
		server.send(ServerPacket.REGION, World.region(100, 100));
		// Chunk 100 gives a base of 800 - 48 = 752.
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 752 && client.mapLoad == null);
		// Tile 48, 48 held 131328 before. Reading 0 now shows the flags were reset rather than
		// kept.
		assertEquals(0, view.collisionMaps[0].flags[48][48]);
		assertNull(client.mapLoad);
		server.close();
	}
}
