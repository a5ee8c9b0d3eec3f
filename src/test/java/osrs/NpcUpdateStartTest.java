package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NpcUpdateStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartNpcsComeIntoTheRootViewStepTakeTheirBlocksTurnEachCycleAndLeave() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		// Npcs land in the root view's players array at their index, and playerCount counts them.
		ClientSlot root = class45.localPlayerView;

		// Npc 7 (definition 100) comes into view on tile 20, 30 with an animation.
		Actors actors = new Actors();
		server.send(ServerPacket.NPC_INFO, actors.placeNpc(7, 20, 30, 100).npcBlock(7, Actors.NPC_ANIMATION, Actors.npcAnimation(808, 2)).npcUpdate());
		OnDemandStartTest.await(() -> root.players[7] != null && root.players[7].animId == 808);
		Player npc = root.players[7];
		assertEquals(100, npc.getId());
		// Scene units are 128 to a tile, so 20 * 128 + 64 = 2624 is the tile's centre.
		assertEquals(20 * 128 + 64, npc.sceneX);
		assertEquals(1, root.playerCount);

		// It takes a hit and a health bar and is told to face the tile 10 east of it (the root
		// view's base is 0, 0), which it turns to a step a cycle: the angle from there is 1536.
		server.send(ServerPacket.NPC_INFO, actors
			.npcBlock(7, Actors.NPC_HITS, Actors.npcHits(new int[][]{{2, 150, 0}}, new int[][]{{0, 20, 0, 30, 5}}))
			.npcBlock(7, Actors.NPC_FACE_TILE, Actors.npcFaceTile(30, 30)).npcUpdate());
		// The angle moves one step a cycle, so the test waits for it rather than asserting at
		// once.
		OnDemandStartTest.await(() -> npc.angle == 1536);
		assertEquals(150, npc.hitSplatValues[0]);
		QueueNode bar = (QueueNode)LinkedNodeList.nextFrom(npc.healthBars, null);
		// The bar's entry is looked up for the next cycle, when the update shows.
		Hitsplat shown = bar.findNode(client.gameCycle + 1);
		// 30 and 5 come from the bar entry {0, 20, 0, 30, 5} sent above.
		assertArrayEquals(new int[]{30, 5}, new int[]{shown.previousHealth, shown.health});

		// It runs two tiles north-east.
		server.send(ServerPacket.NPC_INFO, actors.stepNpc(7, 7, 7).npcUpdate());
		// Two steps from (20, 30) end on (22, 32).
		OnDemandStartTest.await(() -> npc.pathX[0] == 22 && npc.pathY[0] == 32);

		// It leaves the view.
		server.send(ServerPacket.NPC_INFO, actors.removeNpc(7).npcUpdate());
		OnDemandStartTest.await(() -> root.players[7] == null);
		// Leaving clears both the slot and the count.
		assertEquals(0, root.playerCount);
		server.close();
	}
}
