package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds a single static cache index shared across the client.
 */
@ObfuscatedName("vw")
public abstract class SharedState {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature="Lpq;"
	)
	static CacheIndex connection;

	// The world list fetch in progress, null when none (WorldListLoader.loadWorldList).
	static UrlRequest worldListRequest;

	// Sets the music volume, 0 to 255 (ClientSettings.applySettings, varp type 3): game option 2 of the preferences.
	static void setVolume(int volume) {
		ChatTypes.setBrightness(volume);
	}
}
