package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The settings a RemoteConfig carries (RemoteConfig.settings, getSettings; a copy shares them). No
 * caller reads anything from them.
 */
@ObfuscatedName("im")
public final class ConfigSettings {
}
