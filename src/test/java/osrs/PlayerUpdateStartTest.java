package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerUpdateStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartPlayersComeIntoTheRootViewMoveTakeTheirUpdateBlocksAndLeave() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);

		// The local player (index 1) stands on tile 50, 50 of the root view.
		Actors actors = new Actors();
		// Scene coordinates use 128 units per tile and point at the tile's centre, so tile 50
		// gives 50 * 128 + 64 = 6464.
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 50, 50));
		OnDemandStartTest.await(() -> GameState.localPlayer != null);
		ClientSlot root = class45.localPlayerView;
		assertEquals(50 * 128 + 64, GameState.localPlayer.sceneX);

		// Player 2 comes into view on tile 52, 50 with its appearance.
		server.send(ServerPacket.PLAYER_INFO, actors.place(2, 52, 50).block(2, Actors.APPEARANCE, Actors.appearance("Bob", 42, 1, -1)).update());
		// Players are kept in the view's npcs array by player index. Waiting on the combat level
		// makes sure the appearance block was applied, not just the placement.
		OnDemandStartTest.await(() -> root.npcs[2] != null && root.npcs[2].combatLevel == 42);
		Npc bob = root.npcs[2];
		assertEquals("Bob", bob.playerName);
		assertEquals(42, bob.combatLevel);
		assertEquals(1, bob.skullIcon);
		assertEquals(52 * 128 + 64, bob.sceneX);

		// A step east with overhead text, a hit and a health bar, an animation, a facing and a
		// forced move; the local player is skipped.
		int cycle = client.gameCycle;
		// The step with direction 4 moves player 2 one tile east, to 53, 50. The blocks sent with
		// it apply in the same update.
		server.send(ServerPacket.PLAYER_INFO, actors.step(2, 4, false)
			.block(2, Actors.OVERHEAD_TEXT, Actors.overheadText("Hello"))
			.block(2, Actors.HITS, Actors.hits(new int[][]{{1, 7, 0}}, new int[][]{{0, 30, 0, 20, 10}}))
			.block(2, Actors.ANIMATION, Actors.animation(808, 3))
			.block(2, Actors.FACING, Actors.facing(1536))
			.block(2, Actors.FORCED_MOVE, Actors.forcedMove(0, 0, 2, 1, 10, 40, 512))
			.update());
		OnDemandStartTest.await(() -> bob.pathX[0] == 53);
		assertEquals("Hello", bob.overheadText);
		assertEquals(50, bob.pathY[0]);
		assertEquals(7, bob.hitSplatValues[0]);
		assertEquals(1, bob.hitSplatTypes[0]);
		// The health bar's entry for the next cycle carries the previous and current health, 20
		// then 10.
		QueueNode bar = (QueueNode)LinkedNodeList.nextFrom(bob.healthBars, null);
		Hitsplat shown = bar.findNode(client.gameCycle + 1);
		assertArrayEquals(new int[]{20, 10}, new int[]{shown.previousHealth, shown.health});
		assertEquals(808, bob.animId);
		assertEquals(3, bob.frameDelay);
		assertEquals(1536, bob.targetAngle);
		// The forced move is relative to the tile the step reached.
		assertArrayEquals(new int[]{53, 50, 55, 51, 512}, new int[]{bob.exactStartX, bob.exactStartY, bob.exactEndX, bob.exactEndY, bob.exactDirection});
		// The forced move's cycles are offsets from its arrival. It starts at least 10 cycles
		// later and ends 40 - 10 = 30 cycles after it starts.
		assertEquals(true, bob.exactStartCycle >= cycle + 10 && bob.exactEndCycle == bob.exactStartCycle + 30);

		// Public chat (rank 0, colour 1) shows over it.
		server.send(ServerPacket.PLAYER_INFO, actors.block(2, Actors.PUBLIC_CHAT, Actors.publicChat("hi all", 0, 1, 0, false)).update());
		// Public chat replaces the earlier overhead text and sets its colour.
		OnDemandStartTest.await(() -> "hi all".equals(bob.overheadText) && bob.overheadColor == 1);

		// Player 2 leaves the view.
		server.send(ServerPacket.PLAYER_INFO, actors.remove(2).update());
		// Removing player 2 clears only its slot; the local player keeps slot 1.
		OnDemandStartTest.await(() -> root.npcs[2] == null);
		assertEquals(GameState.localPlayer, root.npcs[1]);
		server.close();
	}
}
