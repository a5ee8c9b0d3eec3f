package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.Configs;
import gameserver.GameServer;
import gameserver.World;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SceneMenuStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRightClickOnATileOpensTheMenuOfWhatStandsThereAndChoosingAnEntrySendsItsPacket() throws Exception
	{
		Actors actors = new Actors();
		GameServer server = start(folder, actors);

		// On view tile 48, 48 (world 3200, 3200): an animated rock (its record's first action is
		// Mine), coins (995), npc 7 (definition 100) and player 2, whom players may follow (option 3).
		server.send(ServerPacket.LOC_CHANGE, Actors.locChange(0, 2, 48, 48, Configs.ROCK, 0, 10, 808));
		server.send(ServerPacket.OBJ_ADD, Actors.objAdd(0, 48, 48, 995, 10));
		server.send(ServerPacket.NPC_INFO, new Actors().placeNpc(7, 48, 48, 100).npcUpdate());
		server.send(ServerPacket.PLAYER_INFO, actors.place(2, 3200, 3200).block(2, Actors.APPEARANCE, Actors.appearance("Bob", 3, -1, -1)).update());
		server.send(ServerPacket.PLAYER_OP, Actors.playerOp(3, false, "Follow"));
		// The view keeps npc 7 in players and player 2 in npcs. Option 3 arrives in
		// menuOptions[2].
		OnDemandStartTest.await(() -> class45.localPlayerView.players[7] != null && class45.localPlayerView.npcs[2] != null && client.menuOptions[2] != null);
		int[] tile = new int[2];
		// This projects the centre of view tile 48, 48 at height 0; the second argument is height,
		// the third the other axis.
		Camera.instance.toScreen(48 * 128 + 64, 0, 48 * 128 + 64, tile);
		hover(tile[0], tile[1]);
		// Frames run with the mouse over the tile before the click.
		OnDemandStartTest.await(() -> GameStateHolder.frameCounter == 3);

		// The player, put on the scene before the npc, keeps the npc off its tile; the menu lists
		// "Walk here" (its target the player's label) at the bottom, the coins' Take and Examine,
		// the rock's Mine and Examine, the npc's Examine (it stands on the player's spot), then the
		// player's Follow on top.
		MenuStartTest.click(MouseEvent.BUTTON3, tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.menuOpen);
		Menu menu = client.rightClickMenu;
		// The entries run bottom to top: Walk here 23, Take 20, item Examine 1004, Mine 3, loc
		// Examine 1002, npc Examine 1003 and Follow 46.
		assertArrayEquals(new int[]{23, 20, 1004, 3, 1002, 1003, 46}, Arrays.copyOf(menu.actions, menu.count));
		// Entry 0 is Walk here, whose target is the player's label, with two spaces before the
		// level.
		assertEquals("<col=ffffff>Bob  (level-3)", menu.targets[0]);

		// The top row, Follow: the host's event, then its packet with the player's index.
		MenuStartTest.click(MouseEvent.BUTTON1, tile[0] + 2, MenuUtils.menuY + 3);
		assertArrayEquals(new byte[]{0, -126, -128}, server.awaitPacket(PacketType.kind23.id, 5000));
		// The Follow click raised exactly one host event.
		assertEquals(1, MenuStartTest.clicks.size());

		// The second row, the npc's Examine: its packet has the definition id.
		MenuStartTest.click(MouseEvent.BUTTON3, tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.menuOpen);
		// One ROW down is the second entry from the top, the npc's Examine.
		MenuStartTest.click(MouseEvent.BUTTON1, tile[0] + 2, MenuUtils.menuY + MenuUtils.ROW + 3);
		assertArrayEquals(new byte[]{0, -100}, server.awaitPacket(PacketType.kind67.id, 5000));

		// The bottom row, Take: the run key's byte, the tile in world coordinates and the item id.
		MenuStartTest.click(MouseEvent.BUTTON3, tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.menuOpen);
		// Five rows down out of seven is the second entry from the bottom, Take.
		MenuStartTest.click(MouseEvent.BUTTON1, tile[0] + 2, MenuUtils.menuY + 5 * MenuUtils.ROW + 3);
		assertArrayEquals(new byte[]{-128, 12, -128, 3, -29, 12, -128}, server.awaitPacket(PacketType.kind2.id, 5000));

		// Over a tile with nothing on it the menu is built with "Walk here" alone.
		Camera.instance.toScreen(52 * 128 + 64, 0, 52 * 128 + 64, tile);
		hover(tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.rightClickMenu.count == 1);

		// Two items on one tile: each gets its Take and Examine.
		server.send(ServerPacket.OBJ_ADD, Actors.objAdd(0, 52, 48, 995, 1));
		server.send(ServerPacket.OBJ_ADD, Actors.objAdd(0, 52, 48, 996, 1));
		Camera.instance.toScreen(52 * 128 + 64, 0, 48 * 128 + 64, tile);
		hover(tile[0], tile[1]);
		// Walk here plus a Take and an Examine for each item gives 1 + 2 * 2 = 5.
		OnDemandStartTest.await(() -> client.rightClickMenu.count == 5);
		server.close();
	}

	/**
	 * Starts the program for the menu (MenuStartTest.start), loads regions around (400, 400) and
	 * puts the local player on world tile (3201, 3201), view tile (49, 49), with the camera on it.
	 */
	static GameServer start(TemporaryFolder folder, Actors actors) throws Exception
	{
		MenuStartTest.start(folder);
		GameServer server = MenuStartTest.server;
		server.send(ServerPacket.REGION, World.region(400, 400));
		OnDemandStartTest.await(() -> class45.localPlayerView.baseX == 3152 && client.mapLoad == null);
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 3201, 3201));
		int focus = 49 * 128 + 64;
		OnDemandStartTest.await(() -> Camera.instance != null && CameraFocusX.initState == focus && CameraFocusY.value == focus);
		return server;
	}

	static void hover(int x, int y)
	{
		// This sends a MOUSE_MOVED event at (x, y) on the test canvas with no buttons or
		// modifiers.
		ItemComparator.instance.mouseMoved(new MouseEvent(MenuStartTest.canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}
}
