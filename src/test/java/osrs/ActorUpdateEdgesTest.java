package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gameserver.Actors;
import gameserver.GameServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One server, one client and one Actors serve every test here, so state left by one test is seen
 * by the next.
 */
public class ActorUpdateEdgesTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static GameServer server;
	private static final Actors actors = new Actors();
	private static ClientSlot root;

	@BeforeClass
	public static void start() throws Exception
	{
		server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 50, 50));
		OnDemandStartTest.await(() -> GameState.localPlayer != null);
		root = class45.localPlayerView;
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.close();
	}

	@Test
	public void everyPlayerSlotFillsAndOneSkipRunPassesOverAllButOne() throws Exception
	{
		// Every other slot (2 to 2047) comes into view, 600 an update (the client's packets stay
		// under its 5000-byte input buffer).
		for (int index = 2; index < 2048; ++index)
		{
			// Lays players out 100 to a row from (2, 2): index 2047 lands on (49, 22).
			actors.place(index, 2 + index % 100, 2 + index / 100);
			// Sends after indexes 600, 1200 and 1800 and at 2047: four updates, the first holding
			// 599 players.
			if (index % 600 == 0 || index == 2047)
			{
				server.send(ServerPacket.PLAYER_INFO, actors.update());
			}
		}
		// 2047 active is the local player in slot 1 plus slots 2 to 2047.
		OnDemandStartTest.await(() -> client.playerSlots.activeCount == 2047 && root.npcs[2047] != null);
		for (int index = 1; index < 2048; ++index)
		{
			assertNotNull(root.npcs[index]);
		}

		// Then the last one steps east while the others pass in skip runs.
		Npc last = root.npcs[2047];
		server.send(ServerPacket.PLAYER_INFO, actors.step(2047, 4, false).update());
		// One tile east: x goes from 2 + 47 = 49 to 50.
		OnDemandStartTest.await(() -> last.pathX[0] == 2 + 2047 % 100 + 1);
		// A neighbour passed over in a skip run keeps its x, 2 + 46 = 48.
		assertEquals(2 + 2046 % 100, root.npcs[2046].pathX[0]);
		assertEquals(2047, client.playerSlots.activeCount);

		// A full hit splat table gives the splat ending first to a fifth hit; a full list of bar
		// updates drops a fifth one that starts before all four.
		int[][] hits = {{1, 1, 10}, {1, 2, 20}, {1, 3, 30}, {1, 4, 40}, {1, 5, 0}};
		int[][] bars = {{0, 30, 10, 90, 80}, {0, 30, 20, 80, 70}, {0, 30, 30, 70, 60}, {0, 30, 40, 60, 50}, {0, 30, 5, 99, 98}};
		server.send(ServerPacket.PLAYER_INFO, actors.block(2047, Actors.HITS, Actors.hits(hits, bars)).update());
		OnDemandStartTest.await(() -> !last.healthBars.isEmptyList() && last.hitSplatValues[0] == 5);
		// Only slot 0 was replaced; slot 1 still holds the second hit's value.
		assertEquals(2, last.hitSplatValues[1]);
		QueueNode bar = (QueueNode)LinkedNodeList.nextFrom(last.healthBars, null);
		int count = 0;
		// The fifth bar update is the only one with 99, so none of the queued ones may carry it.
		for (Hitsplat update = (Hitsplat)LinkedNodeList.nextFrom(bar.nodes, null); update != null; update = (Hitsplat)bar.nodes.next())
		{
			assertTrue(update.previousHealth != 99);
			++count;
		}
		assertEquals(4, count);
	}

	@Test
	public void anUnknownMaskBitIsPassedOverAndTheRestOfTheUpdateStillApplies() throws Exception
	{
		// Player mask bit 8192 and npc mask bit 0x100000 carry no block the client reads.
		server.send(ServerPacket.PLAYER_INFO, actors.block(1, 8192, new byte[0]).block(1, Actors.FACING, Actors.facing(700)).update());
		OnDemandStartTest.await(() -> GameState.localPlayer.targetAngle == 700);
		server.send(ServerPacket.NPC_INFO, actors.placeNpc(3, 40, 40, 1).npcBlock(3, 0x100000, new byte[0])
			.npcBlock(3, Actors.NPC_ANIMATION, Actors.npcAnimation(99, 0)).npcUpdate());
		OnDemandStartTest.await(() -> root.players[3] != null && root.players[3].animId == 99);

		// The stream stays in step: the next updates read as well.
		server.send(ServerPacket.NPC_INFO, actors.stepNpc(3, 6, -1).npcUpdate());
		// A step read at the right offset moves the npc from y 40 to 41.
		OnDemandStartTest.await(() -> root.players[3].pathY[0] == 41);
	}

	@Test
	public void aHealthBarPastItsEndIsNoLongerShownAndLeavesItsList() throws Exception
	{
		server.send(ServerPacket.NPC_INFO, actors.placeNpc(9, 30, 30, 1)
			.npcBlock(9, Actors.NPC_HITS, Actors.npcHits(new int[0][], new int[][]{{0, 10, 0, 40, 20}})).npcUpdate());
		OnDemandStartTest.await(() -> root.players[9] != null && !root.players[9].healthBars.isEmptyList());
		QueueNode bar = (QueueNode)LinkedNodeList.nextFrom(root.players[9].healthBars, null);
		Hitsplat update = (Hitsplat)LinkedNodeList.nextFrom(bar.nodes, null);
		// An update is shown until its start plus its own duration plus the bar's duration, so it
		// is still found one cycle before that.
		int end = update.startCycle + update.duration + bar.context.duration;
		assertEquals(update, bar.findNode(end - 1));
		OnDemandStartTest.await(() -> client.gameCycle > end);
		assertNull(bar.findNode(client.gameCycle));
		// The expired update is gone from the bar's list once looked up past its end.
		assertTrue(bar.nodes.isEmptyList());

		// A bar update of duration 32767 takes the bar off.
		server.send(ServerPacket.NPC_INFO, actors.npcBlock(9, Actors.NPC_HITS, Actors.npcHits(new int[0][], new int[][]{{0, 32767}})).npcUpdate());
		OnDemandStartTest.await(() -> root.players[9].healthBars.isEmptyList());
	}
}
