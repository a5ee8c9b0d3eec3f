/*
 * Builds a top-left panel on every frame from the values the plugin last read: a title, the boost
 * percent, the total percent when it is larger, and the remaining time. render returns null while
 * the toggle is off or the boost is zero or less, so the panel appears only while a boost is
 * active.
 */
package net.runelite.client.plugins.luxordropboost;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

class LuxorDropBoostOverlay extends OverlayPanel
{
	private static final Color LUXOR_TEAL = new Color(0x40, 0xD0, 0xE0);

	private final LuxorDropBoostPlugin plugin;
	private final LuxorDropBoostConfig config;

	@Inject
	LuxorDropBoostOverlay(LuxorDropBoostPlugin plugin, LuxorDropBoostConfig config)
	{
		super(plugin);
		this.plugin = plugin;
		this.config = config;
		setPosition(OverlayPosition.TOP_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		int percent = plugin.getBoostPercent();

		if (!config.showOverlay() || percent <= 0)
		{
			return null;
		}

		// Lines are added fresh on each call because OverlayPanel.render clears the panel's
		// children after drawing, so they do not pile up across frames.
		panelComponent.getChildren().add(TitleComponent.builder()
			.text("Drop Rate")
			.color(LUXOR_TEAL)
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left("Boost:")
			.right("+" + percent + "%")
			.rightColor(Color.CYAN)
			.build());

		// Show the full active total too if it exceeds the boost alone.
		int total = plugin.getTotalPercent();
		if (total > percent)
		{
			panelComponent.getChildren().add(LineComponent.builder()
				.left("Total:")
				.right("+" + total + "%")
				.rightColor(LUXOR_TEAL)
				.build());
		}

		int minutes = plugin.getMinutesLeft();
		if (minutes > 0)
		{
			// For example, 135 minutes gives "2h 15m", 45 gives "45m", and exactly 60 gives "1h
			// 0m".
			String timeLeft = minutes >= 60
				? (minutes / 60) + "h " + (minutes % 60) + "m"
				: minutes + "m";
			panelComponent.getChildren().add(LineComponent.builder()
				.left("Time left:")
				.right(timeLeft)
				.build());
		}

		return super.render(graphics);
	}
}
