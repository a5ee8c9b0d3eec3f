/*
 * Declares the one setting stored under the "luxordropboost" group. The overlay reads
 * showOverlay() on every render, so turning it off hides the panel without disabling the plugin.
 */
package net.runelite.client.plugins.luxordropboost;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup(LuxorDropBoostConfig.GROUP)
public interface LuxorDropBoostConfig extends Config
{
	/**
	 * Key prefix the config manager stores this group's values under; changing it leaves earlier
	 * saved values unread.
	 */
	String GROUP = "luxordropboost";

	@ConfigItem(
		keyName = "showOverlay",
		name = "Show drop-rate overlay",
		description = "Display your active drop-rate boost and the time remaining on screen.",
		position = 1
	)
	default boolean showOverlay()
	{
		return true;
	}
}
