/*
 * Checks the bonus-XP overlay. It expects a gold "Bonus XP" title, a green Boost line, a gold Rate
 * line from the combat and skill base rates scaled by the boost, and a white Time left line. Lines
 * whose values are unset or negative are expected to be hidden. The tests also cover hiding when
 * logged out, when the boost is not positive, or when showOverlay is false, and stop must clear
 * the plug-in's values.
 */
package net.runelite.client.plugins.luxorxpboost;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import net.runelite.api.GameState;
import net.runelite.client.plugins.PluginHarness;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import org.junit.Before;
import org.junit.Test;

public class LuxorXpBoostPluginTest
{
	private static final Color GOLD = new Color(0xFF, 0x90, 0x40);

	private final PluginHarness harness = new PluginHarness();

	@Before
	public void boost()
	{
		// Every test starts with a 50% boost; a test that needs none overrides it before its next
		// tick.
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_PERCENT, 50);
	}

	/**
	 * Ticks once after loading so the plug-in has read the varps before any assertion.
	 */
	private LuxorXpBoostPlugin load() throws Exception
	{
		LuxorXpBoostPlugin plugin = (LuxorXpBoostPlugin) harness.load(LuxorXpBoostPlugin.class);
		harness.tick();
		return plugin;
	}

	private static TitleComponent title()
	{
		return TitleComponent.builder().text("Bonus XP").color(GOLD).build();
	}

	private static LineComponent line(String left, String right, Color color)
	{
		return LineComponent.builder().left(left).right(right).rightColor(color).build();
	}

	@Test
	public void differentRatesShowBothBoostedAndHoursShowWithMinutes() throws Exception
	{
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_MINUTES, 135);
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_COMBAT_RATE, 2);
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_SKILL_RATE, 3);
		load();
		// A +50% boost makes combat rate 2 into 3 and skill rate 3 into 4.5, shown as "3x/4.5x";
		// 135 minutes shows as "2h 15m".
		harness.assertShows(title(), line("Boost:", "+50%", Color.GREEN), line("Rate:", "3x/4.5x", GOLD),
			line("Time left:", "2h 15m", Color.WHITE));
	}

	@Test
	public void equalRatesShowOneValueAndShortTimesShowMinutes() throws Exception
	{
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_MINUTES, 45);
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_COMBAT_RATE, 2);
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_SKILL_RATE, 2);
		load();
		// Equal rates of 2 both scale to 3, so a single "3x" is shown.
		harness.assertShows(title(), line("Boost:", "+50%", Color.GREEN), line("Rate:", "3x", GOLD),
			line("Time left:", "45m", Color.WHITE));
	}

	@Test
	public void unknownRatesAndTimeHideTheirLines() throws Exception
	{
		// Negative minutes, with both rates left at 0, leave only the title and Boost lines.
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_MINUTES, -5);
		load();
		harness.assertShows(title(), line("Boost:", "+50%", Color.GREEN));
	}

	@Test
	public void hiddenWhenLoggedOutSwitchedOffOrNoBoost() throws Exception
	{
		harness.state = GameState.CONNECTION_LOST;
		// While the state is CONNECTION_LOST, getBoostPercent reads 0 and nothing is drawn.
		LuxorXpBoostPlugin plugin = load();
		assertEquals(0, plugin.getBoostPercent());
		harness.assertShows();

		harness.state = GameState.LOGGED_IN;
		// Logged in again, a negative boost still hides the overlay after the tick.
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_PERCENT, -10);
		harness.tick();
		harness.assertShows();

		// A separate harness with showOverlay set to false draws nothing, even with a 50% boost.
		PluginHarness off = new PluginHarness();
		off.settings.setProperty("luxorxpboost.showOverlay", "false");
		off.varps.put(LuxorXpBoostPlugin.VARP_XP_PERCENT, 50);
		off.load(LuxorXpBoostPlugin.class);
		off.tick();
		off.assertShows();
	}

	@Test
	public void shutDownClearsTheBoostAndRemovesTheOverlay() throws Exception
	{
		harness.varps.put(LuxorXpBoostPlugin.VARP_XP_COMBAT_RATE, 2);
		LuxorXpBoostPlugin plugin = load();
		harness.stop();
		assertEquals(0, plugin.getBoostPercent());
		assertEquals(0, plugin.getCombatBaseRate());
		assertEquals(0, harness.getOverlayManager().getOverlays().size());
	}
}
