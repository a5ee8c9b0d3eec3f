package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The type of NodeRef.fallbackLoader.
 */
@ObfuscatedName("cw")
public class FallbackLoader {
}
