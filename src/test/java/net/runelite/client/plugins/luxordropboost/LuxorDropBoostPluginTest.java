/*
 * Checks the drop-rate overlay built from three varps: boost percent, total percent and minutes
 * left. It expects a teal "Drop Rate" title, a cyan Boost line, and a teal Total line only when
 * the total differs from the boost. A white Time left line comes last. Varps are set before load,
 * and one tick lets the plug-in read them.
 */
package net.runelite.client.plugins.luxordropboost;

import java.awt.Color;
import net.runelite.api.GameState;
import net.runelite.client.plugins.PluginHarness;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import org.junit.Test;

public class LuxorDropBoostPluginTest
{
	private static final Color TEAL = new Color(0x40, 0xD0, 0xE0);

	private final PluginHarness harness = new PluginHarness();

	private static TitleComponent title()
	{
		return TitleComponent.builder().text("Drop Rate").color(TEAL).build();
	}

	private static LineComponent line(String left, String right, Color color)
	{
		return LineComponent.builder().left(left).right(right).rightColor(color).build();
	}

	@Test
	public void totalAboveTheBoostShowsItsLine() throws Exception
	{
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_PERCENT, 25);
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_TOTAL, 40);
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_MINUTES, 45);
		harness.load(LuxorDropBoostPlugin.class);
		harness.tick();
		// Total 40 is above boost 25, so its line shows; 45 minutes is under an hour and shows as
		// minutes only.
		harness.assertShows(title(), line("Boost:", "+25%", Color.CYAN), line("Total:", "+40%", TEAL),
			line("Time left:", "45m", Color.WHITE));
	}

	@Test
	public void totalEqualToTheBoostIsHiddenAndAWholeHourKeepsItsMinutes() throws Exception
	{
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_PERCENT, 40);
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_TOTAL, 40);
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_MINUTES, 60);
		harness.load(LuxorDropBoostPlugin.class);
		harness.tick();
		// Total 40 equals boost 40, so the Total line is left out; 60 minutes shows as "1h 0m",
		// keeping the zero minutes.
		harness.assertShows(title(), line("Boost:", "+40%", Color.CYAN), line("Time left:", "1h 0m", Color.WHITE));
	}

	@Test
	public void loggingOutHidesTheBoostShownBefore() throws Exception
	{
		harness.varps.put(LuxorDropBoostPlugin.VARP_DROP_PERCENT, 25);
		harness.load(LuxorDropBoostPlugin.class);
		harness.tick();
		// Leaving LOGGED_IN after a boost was shown, followed by one more tick, must leave the
		// overlay drawing nothing.
		harness.state = GameState.LOGIN_SCREEN;
		harness.tick();
		harness.assertShows();
	}
}
