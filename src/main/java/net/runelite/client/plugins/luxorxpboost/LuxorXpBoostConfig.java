/*
 * Holds the one toggle, under the "luxorxpboost" group, that the bonus-XP overlay checks on each
 * render to decide whether to draw at all.
 */
package net.runelite.client.plugins.luxorxpboost;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup(LuxorXpBoostConfig.GROUP)
public interface LuxorXpBoostConfig extends Config
{
	String GROUP = "luxorxpboost";

	@ConfigItem(
		keyName = "showOverlay",
		name = "Show bonus-XP overlay",
		description = "Display your active XP boost and the time remaining on screen.",
		position = 1
	)
	default boolean showOverlay()
	{
		return true;
	}
}
