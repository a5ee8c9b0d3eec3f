package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActorWalkStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartPlayersAndNpcsWalkTheirStepsCycleByCycleAndAJumpPlacesAtOnce() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		Actors actors = new Actors();
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 50, 50));
		OnDemandStartTest.await(() -> GameState.localPlayer != null);
		Npc player = GameState.localPlayer;
		server.send(ServerPacket.NPC_INFO, actors.placeNpc(7, 20, 30, 100).npcUpdate());
		OnDemandStartTest.await(() -> class45.localPlayerView.players[7] != null);
		Player npc = class45.localPlayerView.players[7];

		// The local player steps two tiles east (a tile a game tick at its move type's speed, so
		// about 50 cycles); the npc steps north-east and is told to face the tile 9 north of it.
		server.send(ServerPacket.PLAYER_INFO, actors.step(1, 8, true).update());
		server.send(ServerPacket.NPC_INFO, actors.stepNpc(7, 7, -1).npcBlock(7, Actors.NPC_FACE_TILE, Actors.npcFaceTile(21, 40)).npcUpdate());
		// Scene coordinates are tile * 128 + 64, the tile's centre: tile 50 is 6464 and tile 52 is
		// 6720. This first await catches the player part way.
		OnDemandStartTest.await(() -> player.sceneX > 50 * 128 + 64 && player.sceneX < 52 * 128 + 64);
		// The walk ends exactly on tile 52's centre with no steps left.
		OnDemandStartTest.await(() -> player.sceneX == 52 * 128 + 64 && player.pathSteps == 0);
		assertEquals(50 * 128 + 64, player.sceneY);
		// After walking east the player's angle is 1536.
		assertEquals(1536, player.angle);
		// One step north-east from (20, 30) ends on (21, 31).
		OnDemandStartTest.await(() -> npc.sceneX == 21 * 128 + 64 && npc.sceneY == 31 * 128 + 64 && npc.pathSteps == 0);
		// Its path done, it turns from the way it went (1280) to its face tile (1024).
		OnDemandStartTest.await(() -> npc.angle == 1024);

		// A jump of more than two tiles places the player at once.
		server.send(ServerPacket.PLAYER_INFO, actors.teleport(1, 5, 0).update());
		// 52 + 5 = 57: five tiles is more than two, so no path is walked.
		OnDemandStartTest.await(() -> player.pathX[0] == 57);
		assertEquals(57 * 128 + 64, player.sceneX);
		assertEquals(0, player.pathSteps);
		server.close();
	}
}
