/*
 * Starts the client against the game server, sends a region, and checks that the region's
 * collision flags and the loc definitions decoded from the served config archive match the bench
 * the server describes.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.Configs;
import gameserver.GameServer;
import gameserver.World;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void locRecordsDecodeFromTheServedConfigArchiveAndTheRegionsCollisionFollowsThem() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() > 0);
		server.send(ServerPacket.REGION, World.region(400, 400));
		// The region counts as loaded once the view base reaches 3152 and mapLoad is cleared.
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 3152 && client.mapLoad == null);

		// The bench at (3210, 3200) is 2 by 1 and not solid: both its tiles block movers only.
		int[][] flags = class45.localPlayerView.collisionMaps[0].flags;
		// Flags are indexed by offset from the view base (3152, 3152): the bench sets 256 on x
		// 3210 and 3211 at y 3200, and the tile after it stays 0.
		assertEquals(256, flags[3210 - 3152][3200 - 3152]);
		assertEquals(256, flags[3211 - 3152][3200 - 3152]);
		assertEquals(0, flags[3212 - 3152][3200 - 3152]);
		LocDefinition bench = LocDefinition.get(Configs.BENCH);
		assertEquals("Bench", bench.name);
		assertArrayEquals(new String[]{null, "Sit", null, null, null}, bench.actions);
		assertEquals("oak", WidgetText.getStringOrDefault(bench.params, 3, null));
		// Param 3 holds "oak"; a loc the group lacks keeps the defaults.
		assertEquals("null", LocDefinition.get(2).name);
		server.close();
	}
}
