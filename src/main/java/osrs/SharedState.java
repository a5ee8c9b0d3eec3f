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
}
