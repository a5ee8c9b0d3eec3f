/*
 * Builds a top-left panel on every frame from the plugin's latest values: a title, the boost
 * percent, the boosted XP rate when a base rate is known, and the remaining time. render returns
 * null while the toggle is off or the boost is zero or less. The rate line multiplies both base
 * rates by 1 + percent/100 and passes them to formatRate and fmt, which round to one decimal
 * place.
 */
package net.runelite.client.plugins.luxorxpboost;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.inject.Inject;

import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

class LuxorXpBoostOverlay extends OverlayPanel
{
	private static final Color LUXOR_GOLD = new Color(0xFF, 0x90, 0x40);

	private final LuxorXpBoostPlugin plugin;
	private final LuxorXpBoostConfig config;

	@Inject
	LuxorXpBoostOverlay(LuxorXpBoostPlugin plugin, LuxorXpBoostConfig config)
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

		panelComponent.getChildren().add(TitleComponent.builder()
			.text("Bonus XP")
			.color(LUXOR_GOLD)
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left("Boost:")
			.right("+" + percent + "%")
			.rightColor(Color.GREEN)
			.build());

		int combatBase = plugin.getCombatBaseRate();
		int skillBase = plugin.getSkillBaseRate();
		// One positive base rate is enough to show the line; a zero rate is still multiplied and
		// printed, so combat 0 and skill 5 at +100% read "0x/10x".
		if (combatBase > 0 || skillBase > 0)
		{
			// For example, percent 60 gives 1.6, so combat base 5 and skill base 1 read "8x/1.6x".
			double multiplier = 1.0 + (percent / 100.0);
			panelComponent.getChildren().add(LineComponent.builder()
				.left("Rate:")
				.right(formatRate(combatBase * multiplier, skillBase * multiplier))
				.rightColor(LUXOR_GOLD)
				.build());
		}

		int minutes = plugin.getMinutesLeft();
		if (minutes > 0)
		{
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

	/** Show a single value when combat and skilling rates agree, "combat/skill" otherwise. */
	private static String formatRate(double combat, double skill)
	{
		// Rates within 0.05 of each other print once, using the combat value, so 2.0 and 2.04 give
		// "2x".
		if (Math.abs(combat - skill) < 0.05)
		{
			return fmt(combat);
		}
		return fmt(combat) + "/" + fmt(skill);
	}

	/** One decimal place, dropping it for whole numbers (e.g. 4.0 -> "4x", 1.6 -> "1.6x"). */
	private static String fmt(double v)
	{
		// Values within 0.05 of a whole number print as an integer, so 2.96 gives "3x". Other
		// values go through %.1f, which rounds, so 1.66 gives "1.7x". String.format uses the
		// default locale, so the decimal separator may be a comma.
		if (Math.abs(v - Math.rint(v)) < 0.05)
		{
			return (long) Math.rint(v) + "x";
		}
		return String.format("%.1fx", v);
	}
}
