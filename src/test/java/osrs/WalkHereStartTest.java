package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import gameserver.Actors;
import gameserver.GameServer;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WalkHereStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void walkHereWalksToTheTileUnderTheClickOrUnderTheMenusPointAndBesideTheSceneNowhere() throws Exception
	{
		// The local player on view tile (49, 49), world (3201, 3201).
		GameServer server = SceneMenuStartTest.start(folder, new Actors());
		// toScreen fills tile with the screen x and y of a scene point. A point at tile * 128 + 64
		// is that tile's centre.
		int[] tile = new int[2];

		// A left click on the open tile (52, 51): "Walk here" heads the menu and walks there.
		Camera.instance.toScreen(52 * 128 + 64, 0, 51 * 128 + 64, tile);
		SceneMenuStartTest.hover(tile[0], tile[1]);
		// A count of 1 means only Walk here is under the point.
		OnDemandStartTest.await(() -> client.rightClickMenu.count == 1);
		MenuStartTest.click(MouseEvent.BUTTON1, tile[0], tile[1]);
		// View tile (52, 51) plus the base 3152 gives world (3204, 3203).
		assertArrayEquals(WalkStartTest.walk(3204, 3203, 0), server.awaitPacket(28, 10_000));

		// A right click by the near edge of the map's rock (47, 48): its Mine and Examine over
		// "Walk here", whose row lies over tile (47, 47). Choosing that row walks toward the rock's
		// tile, not the row's, to the reachable tile north of it, also when frames fault (here: no
		// buffer to draw in) and cycles pass before the next draw.
		Camera.instance.toScreen(47 * 128 + 64, 0, 48 * 128 + 16, tile);
		SceneMenuStartTest.hover(tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.rightClickMenu.count == 3);
		MenuStartTest.click(MouseEvent.BUTTON3, tile[0], tile[1]);
		OnDemandStartTest.await(() -> client.menuOpen);
		assertArrayEquals(new int[]{23, 3, 1002}, Arrays.copyOf(client.rightClickMenu.actions, client.rightClickMenu.count));
		MainBuffer buffer = client.mainBuffer;
		client.mainBuffer = null;
		// The y lands 3 pixels into row 2 below the menu's top.
		MenuStartTest.click(MouseEvent.BUTTON1, tile[0] + 2, MenuUtils.menuY + 2 * MenuUtils.ROW + 3);
		int cycle = client.gameCycle;
		// gameCycle keeps rising while the buffer is gone, and more than three cycles pass before
		// it is put back.
		OnDemandStartTest.await(() -> client.gameCycle > cycle + 3);
		client.mainBuffer = buffer;
		// The rock is at (47, 48). The tile north of it, (47, 49), plus 3152 is world (3199,
		// 3201).
		assertArrayEquals(WalkStartTest.walk(3199, 3201, 0), server.awaitPacket(28, 10_000));

		// A left click above the scene's far edge: on no tile, nothing is sent.
		MenuStartTest.click(MouseEvent.BUTTON1, 0, 0);
		// Nothing is expected, so the wait is kept short.
		assertNull(server.awaitPacket(28, 1_000));
		server.close();
	}
}
