package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MinimapWheelStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// The mouse moved to (x, y) on the game's canvas, then the wheel turned steps there (toward the
	// user positive), and two cycles passed.
	static void wheel(int x, int y, int steps) throws InterruptedException
	{
		Canvas canvas = (Canvas) client.mainBuffer.canvas;
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		// Scroll amount 1 and rotation steps; positive steps turn toward the user.
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, steps));
		// Read after dispatch; two more cycles let the wheel be acted on.
		int cycle = client.gameCycle;
		OnDemandStartTest.await(() -> client.gameCycle > cycle + 1);
	}

	@Test
	public void twoWheelStepsTowardTheUserOverTheMinimapZoomItOutToThreeAndAHalfAndStepsBesideItNot() throws Exception
	{
		GameServer server = MinimapStartTest.start(folder);

		// Beside the minimap the zoom stays 4; over it two steps take it to 3.5.
		wheel(Scripts.MAP_X + 60, Scripts.MAP_Y + 20, 2);
		assertEquals(4.0D, client.field817, 0.0D);
		wheel(Scripts.MAP_X + 20, Scripts.MAP_Y + 20, 2);
		assertEquals(3.5D, client.field817, 0.0D);

		// MinimapStartTest's click, 16 pixels east and 8 north: at 3.5 pixels a tile it reaches
		// scene tile (65, 62), a tile further east.
		MinimapStartTest.click(Scripts.MAP_X + 36, Scripts.MAP_Y + 12);
		assertArrayEquals(WalkStartTest.walk(3217, 3214, 0), server.awaitPacket(28, 10_000));
		server.close();
	}
}
