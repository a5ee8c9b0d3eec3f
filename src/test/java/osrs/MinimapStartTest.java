package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import gameserver.Scripts;
import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MinimapStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A left press and release at (x, y) on the game's canvas.
	static void click(int x, int y)
	{
		// Events go through the client's own canvas here, not through ItemComparator as in
		// MenuStartTest.
		Canvas canvas = (Canvas) client.mainBuffer.canvas;
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	// The local player and interface 120 with its minimap, laid out (WalkStartTest.start).
	static GameServer start(TemporaryFolder folder) throws Exception
	{
		GameServer server = WalkStartTest.start(folder);
		server.send(ServerPacket.OPEN_INTERFACE, Scripts.openInterface(120));
		// field710 alone is not enough. Widget 1 reaches x == MAP_X only after the on-load script
		// lays it out, and an earlier click would miss.
		OnDemandStartTest.await(() -> client.field710 == 120 && WidgetLoader.instance.definitions[120] != null
			&& WidgetLoader.instance.definitions[120][1] != null && WidgetLoader.instance.definitions[120][1].x == Scripts.MAP_X);
		return server;
	}

	@Test
	public void aLeftClickInTheMinimapsMaskWalksToTheTileUnderItAndOneOutsideTheMaskNowhere() throws Exception
	{
		// The local player on world tile (3212, 3212), scene tile (60, 60), and interface 120's
		// minimap (file 1), laid out by its on-load script.
		GameServer server = start(folder);

		// 16 pixels right of the mask's centre and 8 up, at zoom 4 (4 pixels a tile) and yaw 0:
		// 4 tiles east and 2 north, scene tile (64, 62).
		click(Scripts.MAP_X + 36, Scripts.MAP_Y + 12);
		// 3212 + 4 = 3216 east and 3212 + 2 = 3214 north, on plane 0.
		assertArrayEquals(WalkStartTest.walk(3216, 3214, 0), server.awaitPacket(28, 10_000));

		// In the widget's square but off the mask's disc: nothing is sent.
		click(Scripts.MAP_X + 2, Scripts.MAP_Y + 2);
		assertNull(server.awaitPacket(28, 1_000));
		server.close();
	}
}
