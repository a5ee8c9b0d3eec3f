package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The object CacheIndex keeps in its static sharedLock field.
 */
@ObfuscatedName("ws")
public final class SharedLock {
}
