package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gameserver.GameServer;
import gameserver.Scripts;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.hooks.Callbacks;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final Canvas canvas = new Canvas();
	/**
	 * post adds on the client's side while the test thread polls size; the copy-on-write list
	 * takes both without locks.
	 */
	static final List<MenuOptionClicked> clicks = new CopyOnWriteArrayList<>();
	/**
	 * Static, so MenuEdgeStartTest drives the same server, canvas and clicks.
	 */
	static GameServer server;

	// Starts the client against the stand-in, records the menu clicks posted to the host, opens interface 120.
	static void start(TemporaryFolder folder) throws Exception
	{
		// Port 0 is passed; the port actually bound is read back through getPort after start.
		server = new GameServer("localhost", 0);
		server.start();
		Host host = new Host(OnDemandStartTest.settings(folder, server.getPort()));
		host.getClient().setCallbacks(new Callbacks()
		{
			public void post(Object event)
			{
				if (event instanceof MenuOptionClicked)
				{
					clicks.add((MenuOptionClicked) event);
				}
				// Every event still reaches the host, so recording clicks changes nothing else.
				host.post(event);
			}

			public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y)
			{
			}

			public void error(String message, Throwable throwable)
			{
			}
		});
		host.getClient().start();
		// The interface is sent only once the client's session exists.
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		// Interface 120: one widget at (0, 0), 100 by 50, with the actions Open and Drop.
		server.send(ServerPacket.OPEN_INTERFACE, Scripts.openInterface(120));
		OnDemandStartTest.await(() -> client.field710 == 120);
	}

	// Moves the mouse to (x, y) and presses the button there.
	static void click(int button, int x, int y) throws InterruptedException
	{
		ItemComparator.instance.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		// The press's modifier mask must match the button it reports.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		ItemComparator.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, mask, x, y, 1, false, button));
		ItemComparator.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, button));
		// The press is the cycle's once the poll took it, and acted on by the end of that cycle.
		OnDemandStartTest.await(() -> ItemComparator.buttonState == 0);
		// Read after the poll, so gameCycle > cycle + 1 means a whole cycle ran with the press.
		int cycle = client.gameCycle;
		OnDemandStartTest.await(() -> client.gameCycle > cycle + 1);
	}

	@Test
	public void aRightClickOnAWidgetOpensItsMenuAndALeftClickRunsTheTopEntryToTheServer() throws Exception
	{
		start(folder);
		click(MouseEvent.BUTTON3, 10, 10);
		OnDemandStartTest.await(() -> client.menuOpen);
		// There are three entries. Options run bottom up, so the last index, 2, is the top row:
		// Open.
		assertEquals(3, client.rightClickMenu.count);
		assertEquals("Open", client.rightClickMenu.options[2]);
		assertEquals("Drop", client.rightClickMenu.options[1]);

		// A click on the open menu's second row chooses Drop: the host's event, then action 2's packet.
		click(MouseEvent.BUTTON1, 12, 10 + MenuUtils.ROW + 3);
		OnDemandStartTest.await(() -> clicks.size() == 1);
		byte[] drop = server.awaitPacket(PacketType.kind10.id, 5000);
		assertArrayEquals(new byte[]{0, 120, 0, 0, -1, -1, -1, -1}, drop);
		// Choosing an entry shuts the menu.
		assertFalse(client.menuOpen);

		// With the menu shut, a left click runs the top entry (Open, action 1).
		click(MouseEvent.BUTTON1, 20, 20);
		// These are the same bytes as Drop's packet; only the packet kind, kind7 against kind10,
		// tells the two actions apart.
		assertArrayEquals(new byte[]{0, 120, 0, 0, -1, -1, -1, -1}, server.awaitPacket(PacketType.kind7.id, 5000));
		server.close();
	}
}
