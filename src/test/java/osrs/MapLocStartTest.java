/*
 * Loads the scene with its map rock through SceneMenuStartTest, checks the rock's right-click
 * menu, then removes the rock with a LOC_CHANGE and waits for its collision to clear.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.GameServer;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapLocStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aMapRockIsOnTheSceneForItsMenuAndItsRemovalClearsItsCollision() throws Exception
	{
		GameServer server = SceneMenuStartTest.start(folder, new Actors());
		int[][] flags = class45.localPlayerView.collisionMaps[0].flags;
		// Bit 256 shows the rock's tile blocked before any change.
		assertEquals(256, flags[47][48] & 256);

		// The map's rock on view tile 47, 48 (world 3199, 3200): its record's Mine and Examine over
		// "Walk here".
		int[] tile = new int[2];
		// The tile's centre in scene units of 128 a tile, 47 * 128 + 64 by 48 * 128 + 64, is
		// projected to the screen point used for the hover and the click.
		Camera.instance.toScreen(47 * 128 + 64, 0, 48 * 128 + 64, tile);
		SceneMenuStartTest.hover(tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.rightClickMenu.count == 3);
		MenuStartTest.click(MouseEvent.BUTTON3, tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.menuOpen);
		assertArrayEquals(new int[]{23, 3, 1002}, Arrays.copyOf(client.rightClickMenu.actions, client.rightClickMenu.count));

		// The server takes the rock away: its tile no longer blocks.
		server.send(ServerPacket.LOC_CHANGE, Actors.locChange(0, 2, 47, 48, -1, 0, 10, -1));
		// Loc -1 leaves no new loc; the whole cell is compared to 0, so no other bit may remain
		// either.
		OnDemandStartTest.await(() -> flags[47][48] == 0);
		server.close();
	}
}
