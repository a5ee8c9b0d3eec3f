package net.runelite.client.plugins.luxorxpboost;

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
 * Shows the active bonus XP and the time remaining, read from four
 * VarPlayers each game tick:
 * <ul>
 *   <li>{@link #VARP_XP_PERCENT}     — overall boost percentage (e.g. 100 = +100%)</li>
 *   <li>{@link #VARP_XP_MINUTES}     — minutes remaining</li>
 *   <li>{@link #VARP_XP_COMBAT_RATE} — base combat XP rate, before the boost</li>
 *   <li>{@link #VARP_XP_SKILL_RATE}  — base non-combat XP rate, before the boost</li>
 * </ul>
 *
 * <p>This plugin is purely an informational overlay.
 */
@PluginDescriptor(
	name = "Luxor XP Boost",
	description = "Shows your active bonus XP and how long it lasts on screen",
	enabledByDefault = true
)
public class LuxorXpBoostPlugin extends Plugin
{
	/**
	 * VarPlayer ids read each tick; they must match what the game server sends or the overlay
	 * stays empty.
	 */
	static final int VARP_XP_PERCENT    = 4507;
	static final int VARP_XP_MINUTES    = 4508;
	static final int VARP_XP_COMBAT_RATE = 4511;
	static final int VARP_XP_SKILL_RATE  = 4512;

	@Inject private Client client;
	@Inject private OverlayManager overlayManager;
	@Inject private LuxorXpBoostOverlay overlay;
	@Inject private LuxorXpBoostConfig config;

	// Read on the render thread; written on the game thread via GameTick.
	private volatile int boostPercent = 0;
	private volatile int minutesLeft  = 0;
	/**
	 * Each field is written separately, so a render may briefly mix old and new values from one
	 * tick.
	 */
	private volatile int combatBaseRate = 0;
	private volatile int skillBaseRate  = 0;

	public int getBoostPercent()
	{
		return boostPercent;
	}

	public int getMinutesLeft()
	{
		return minutesLeft;
	}

	public int getCombatBaseRate()
	{
		return combatBaseRate;
	}

	public int getSkillBaseRate()
	{
		return skillBaseRate;
	}

	@Provides
	LuxorXpBoostConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(LuxorXpBoostConfig.class);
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
		// Cleared so a later restart shows nothing until the next logged-in tick fills them.
		boostPercent  = 0;
		minutesLeft   = 0;
		combatBaseRate = 0;
		skillBaseRate  = 0;
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		// Zeroed when not logged in so the overlay hides instead of showing stale values from the
		// last session.
		if (client.getGameState() != GameState.LOGGED_IN)
		{
			boostPercent   = 0;
			minutesLeft    = 0;
			combatBaseRate = 0;
			skillBaseRate  = 0;
			return;
		}

		// Negative varp values are clamped to zero; a zero boost hides the overlay and zero base
		// rates hide the rate line.
		boostPercent   = Math.max(0, client.getVarpValue(VARP_XP_PERCENT));
		minutesLeft    = Math.max(0, client.getVarpValue(VARP_XP_MINUTES));
		combatBaseRate = Math.max(0, client.getVarpValue(VARP_XP_COMBAT_RATE));
		skillBaseRate  = Math.max(0, client.getVarpValue(VARP_XP_SKILL_RATE));
	}
}
