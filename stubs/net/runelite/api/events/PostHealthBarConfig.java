/*
 * Stand-in for the host program's event posted when a health bar definition has been decoded.
 */
package net.runelite.api.events;

public final class PostHealthBarConfig
{
	private Object healthBarConfig;

	public void setHealthBarConfig(Object healthBarConfig)
	{
		this.healthBarConfig = healthBarConfig;
	}
}
