/*
 * Stand-in for the host program that loads the game client and the plug-ins. It reads the
 * settings file (settings.properties, or the file the "settings" system property names), starts
 * the game client, builds both plug-ins through Guice with the game client bound as Client,
 * passes the client's events (GameTick each game tick) to the event bus, and draws each game
 * image with the overlays in the game window.
 */
package net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import net.runelite.api.Client;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.plugins.luxordropboost.LuxorDropBoostPlugin;
import net.runelite.client.plugins.luxorxpboost.LuxorXpBoostPlugin;
import net.runelite.client.ui.overlay.OverlayManager;

public class Host implements Callbacks
{
	private final osrs.client client;
	private final EventBus eventBus = new EventBus();
	private final OverlayManager overlayManager = new OverlayManager();
	private final PluginManager pluginManager;

	public Host(Properties settings) throws Exception
	{
		client = new osrs.client(settings);
		client.setCallbacks(this);
		ConfigManager configManager = new ConfigManager(settings);
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
		});
		pluginManager = new PluginManager(injector, eventBus);
		pluginManager.loadPlugins(Arrays.<Class<? extends Plugin>>asList(LuxorXpBoostPlugin.class, LuxorDropBoostPlugin.class));
	}

	public osrs.client getClient()
	{
		return client;
	}

	public OverlayManager getOverlayManager()
	{
		return overlayManager;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	@Override
	public void post(Object event)
	{
		eventBus.post(event);
	}

	/**
	 * Draws the overlays over the game image, then shows the image in the game window (graphics is
	 * null while there is none). The client's thread calls it each frame; one draw at a time.
	 */
	@Override
	public synchronized void draw(MainBufferProvider buffer, Graphics graphics, int x, int y)
	{
		Graphics2D g = (Graphics2D) buffer.getImage().getGraphics();
		overlayManager.renderAll(g);
		g.dispose();
		if (graphics != null)
		{
			graphics.drawImage(buffer.getImage(), x, y, null);
		}
	}

	/** The host shows the errors the client reports on its error stream. */
	@Override
	public void error(String message, Throwable throwable)
	{
		System.err.println("client error: " + message);
		if (throwable != null)
		{
			throwable.printStackTrace();
		}
	}

	public static Properties loadSettings() throws IOException
	{
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("settings", "settings.properties")))
		{
			settings.load(in);
		}
		return settings;
	}

	public static void main(String[] args) throws Exception
	{
		new Host(loadSettings()).client.start();
	}
}
