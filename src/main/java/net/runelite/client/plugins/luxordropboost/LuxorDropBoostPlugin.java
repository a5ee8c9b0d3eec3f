/*
 * Polls three VarPlayer values on each game tick while logged in, clamps negatives to zero, and
 * stores them in volatile fields. The overlay reads those fields through the getters while
 * rendering. Leaving the logged-in state or shutting down resets all three to zero, which hides
 * the overlay because it draws nothing for a zero boost. startUp registers the overlay and
 * shutDown removes it.
 */
package net.runelite.client.plugins.luxordropboost;

import com.google.inject.Provides;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * Shows the active drop-rate boost, the total drop-rate bonus and the time
 * remaining, read from VarPlayers each game tick.
 *
 * <p>This plugin is purely an informational overlay.
 */
@PluginDescriptor(
	name = "Luxor Drop Boost",
	description = "Shows your active drop-rate boost and how long it lasts on screen",
	enabledByDefault = true
)
public class LuxorDropBoostPlugin extends Plugin
{
	static final int VARP_DROP_PERCENT = 4509;
	static final int VARP_DROP_MINUTES = 4510;
	static final int VARP_DROP_TOTAL   = 4513;

	@Inject private Client client;
	@Inject private OverlayManager overlayManager;
	@Inject private LuxorDropBoostOverlay overlay;
	@Inject private LuxorDropBoostConfig config;

	// Read on the render thread; written on the game thread via GameTick.
	private volatile int boostPercent = 0;
	private volatile int minutesLeft = 0;
	private volatile int totalPercent = 0;

	public int getBoostPercent()
	{
		return boostPercent;
	}

	public int getMinutesLeft()
	{
		return minutesLeft;
	}

	public int getTotalPercent()
	{
		return totalPercent;
	}

	/**
	 * Lets Guice inject LuxorDropBoostConfig into this plugin and the overlay, using the
	 * implementation the config manager builds for the interface.
	 */
	@Provides
	LuxorDropBoostConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(LuxorDropBoostConfig.class);
	}

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		// The fields are cleared after the overlay is removed, so a later startUp never shows
		// values from the previous session before the first tick arrives.
		boostPercent = 0;
		minutesLeft = 0;
		totalPercent = 0;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (client.getGameState() != GameState.LOGGED_IN)
		{
			boostPercent = 0;
			minutesLeft = 0;
			totalPercent = 0;
			return;
		}

		// Clamping keeps a negative varp value away from the overlay, whose percent <= 0 and
		// minutes > 0 checks then treat it as absent.
		boostPercent = Math.max(0, client.getVarpValue(VARP_DROP_PERCENT));
		minutesLeft = Math.max(0, client.getVarpValue(VARP_DROP_MINUTES));
		totalPercent = Math.max(0, client.getVarpValue(VARP_DROP_TOTAL));
	}
}
