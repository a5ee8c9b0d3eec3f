/*
 * Stands in for Client in plug-in tests, with public state and varps fields that a test sets
 * directly. load builds a Guice injector that binds this harness as Client, a ConfigManager over
 * settings, and the harness's OverlayManager. It then loads one plug-in through a PluginManager on
 * the harness's EventBus. tick posts GameTick on that bus, so a plug-in only sees changed state or
 * varps after a tick. stop and assertShows both need load to have run first.
 */
package net.runelite.client.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.Guice;
import com.google.inject.Injector;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.GameTick;
import net.runelite.api.hooks.Callbacks;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.PanelChild;
import net.runelite.client.ui.overlay.components.PanelComponent;

/** One plug-in loaded as the host loads it, over a client whose state and varps a test sets. */
public final class PluginHarness implements Client
{
	/**
	 * Defaults to LOGGED_IN; tests switch it to other states to check the logged-out behaviour.
	 */
	public GameState state = GameState.LOGGED_IN;
	/**
	 * Any varp not put here reads as 0 through getVarpValue.
	 */
	public final Map<Integer, Integer> varps = new HashMap<>();
	/**
	 * Handed to the ConfigManager in load, so tests set their keys before loading.
	 */
	public final Properties settings = new Properties();
	private final EventBus eventBus = new EventBus();
	private final OverlayManager overlayManager = new OverlayManager();
	private PluginManager pluginManager;

	public Plugin load(Class<? extends Plugin> type) throws Exception
	{
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(this);
			binder.bind(ConfigManager.class).toInstance(new ConfigManager(settings));
			binder.bind(OverlayManager.class).toInstance(overlayManager);
		});
		pluginManager = new PluginManager(injector, eventBus);
		pluginManager.loadPlugins(Collections.singletonList(type));
		// Only one plug-in type is passed in, so it is the first and only entry.
		return pluginManager.getPlugins().get(0);
	}

	public void tick()
	{
		eventBus.post(new GameTick());
	}

	public OverlayManager getOverlayManager()
	{
		return overlayManager;
	}

	public void stop() throws Exception
	{
		// Stops the single loaded plug-in; tests then check that it cleared its values and removed
		// its overlay.
		pluginManager.stopPlugin(pluginManager.getPlugins().get(0));
	}

	/** Renders the plug-in's overlay and checks it draws exactly these lines, or nothing. */
	public void assertShows(PanelChild... expected)
	{
		// The first registered overlay is taken as the loaded plug-in's own.
		OverlayPanel overlay = overlayManager.getOverlays().get(0);
		BufferedImage actual = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Dimension size = overlay.render(actual.createGraphics());
		// No expected lines means render must return null, which is taken as drawing nothing.
		if (expected.length == 0)
		{
			assertNull(size);
			return;
		}
		// Renders a fresh PanelComponent holding the expected children on an equal 200x200 canvas,
		// then compares every pixel. Text, order and colours must therefore all match.
		PanelComponent panel = new PanelComponent();
		panel.getChildren().addAll(Arrays.asList(expected));
		BufferedImage wanted = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		panel.render(wanted.createGraphics());
		assertArrayEquals(wanted.getRGB(0, 0, 200, 200, null, 0, 200), actual.getRGB(0, 0, 200, 200, null, 0, 200));
	}

	@Override
	public GameState getGameState()
	{
		return state;
	}

	@Override
	public int getVarpValue(int varpId)
	{
		return varps.getOrDefault(varpId, 0);
	}

	@Override
	public Callbacks getCallbacks()
	{
		return null;
	}

	@Override
	public int getBaseX()
	{
		return 0;
	}

	@Override
	public int getBaseY()
	{
		return 0;
	}
}
