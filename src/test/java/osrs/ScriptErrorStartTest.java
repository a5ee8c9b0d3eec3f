/*
 * Runs three scripts that fail in different ways, then a valid one, and checks that each failure
 * reaches the host's error callback and the client carries on. The callbacks pass posted events on
 * to the host, draw nothing, and collect the error messages in a thread-safe list, since the
 * client thread appends while the test thread reads.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Scripts;
import java.awt.Graphics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptErrorStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anUnknownOpAStackUnderflowAndARunawayLoopAreLoggedAndTheGameGoesOn() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		Host host = new Host(OnDemandStartTest.settings(folder, server.getPort()));
		List<String> errors = new CopyOnWriteArrayList<>();
		// The callbacks must be set before start, or errors during startup would not be caught
		// here.
		host.getClient().setCallbacks(new Callbacks()
		{
			public void post(Object event)
			{
				host.post(event);
			}

			public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y)
			{
			}

			public void error(String message, Throwable throwable)
			{
				errors.add(message);
			}
		});
		host.getClient().start();
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		// Drops any messages logged while connecting, so that only the script failures are
		// compared.
		errors.clear();

		// Each failing script is logged with its name and the op it stopped at.
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(5));
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(6));
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(7));
		server.send(ServerPacket.RUN_SCRIPT, Scripts.runScript(1, 3, "go"));
		// Script 1 is sent last, so once its varc holds "go!" the three failing scripts have
		// already run.
		OnDemandStartTest.await(() -> "go!".equals(VarcStore.store.values.get(1)));
		// The messages follow the order the scripts were sent: scripts 5, 6 and 7.
		assertEquals(List.of("unknown 9999", "underflow 2", "runaway 6"), errors);

		// The game went on: still connected, and script 1 ran after them from a clean stack.
		assertEquals(30, client.field496);
		// Script 1's varps hold its argument 3 and its usual results, so it started with nothing
		// left on the stack by the scripts that failed.
		assertEquals(3, BitMasks.bufferA[2001]);
		assertEquals(-1, BitMasks.bufferA[2004]);
		server.close();
	}
}
