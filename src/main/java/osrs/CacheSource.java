package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A source that definition caches are filled from.
 */
@ObfuscatedName("ol")
public class CacheSource {
}
