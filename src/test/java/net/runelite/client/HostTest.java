/*
 * Starts a GameServer on a free port with three varps set. It points a Host at that server through
 * settings, with the port and cache folder, and checks the flow end to end. The two plug-ins are
 * listed xp first, then drop, and must show those varps once the client logs in. Host.draw must
 * paint their overlays onto the game image. Closing the server must bring the client to
 * CONNECTION_LOST and clear the xp boost.
 */
package net.runelite.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import net.runelite.api.GameState;
import net.runelite.client.plugins.luxordropboost.LuxorDropBoostPlugin;
import net.runelite.client.plugins.luxorxpboost.LuxorXpBoostPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HostTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Polls every 20 ms and fails with "timed out" after 10 seconds, so a state that never arrives
	 * fails the test instead of hanging it.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void pluginsShowTheServersVarpsFromTheStartAndClearWhenItGoes() throws Exception
	{
		// Port 0 lets the server pick a free port, which the test reads back with getPort after
		// start.
		GameServer server = new GameServer("localhost", 0);
		server.setVarp(4507, 100);
		server.setVarp(4509, 25);
		server.setVarp(4513, 40);
		server.start();
		Properties settings = new Properties();
		settings.setProperty("server.port", Integer.toString(server.getPort()));
		settings.setProperty("cache.dir", folder.getRoot().getPath());
		Host host = new Host(settings);
		// Plug-ins are fetched by index, so this relies on the manager listing xp at 0 and drop at
		// 1.
		LuxorXpBoostPlugin xp = (LuxorXpBoostPlugin) host.getPluginManager().getPlugins().get(0);
		LuxorDropBoostPlugin drop = (LuxorDropBoostPlugin) host.getPluginManager().getPlugins().get(1);

		host.getClient().start();
		// The on-disk cache opens under the folder the settings name.
		assertTrue(new File(folder.getRoot(), ".jagex_cache_0/oldschool/main_file_cache.dat2").exists());
		// The varps only reach the plug-ins after the client starts and logs in, so the test polls
		// instead of asserting at once.
		await(() -> xp.getBoostPercent() == 100 && drop.getTotalPercent() == 40);
		assertEquals(GameState.LOGGED_IN, host.getClient().getGameState());
		assertEquals(25, drop.getBoostPercent());

		// The draw callback lays both overlays over the game image.
		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		host.draw(() -> image, new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB).getGraphics(), 0, 0);
		// A TYPE_INT_RGB image starts all black, so any pixel not black at these two points was
		// drawn by an overlay.
		assertNotEquals(Color.BLACK.getRGB(), image.getRGB(6, 6));
		assertNotEquals(Color.BLACK.getRGB(), image.getRGB(6, 90));

		server.close();
		await(() -> host.getClient().getGameState() == GameState.CONNECTION_LOST && xp.getBoostPercent() == 0);
	}
}
