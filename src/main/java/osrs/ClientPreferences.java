package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The client's stored preferences, held in ValueType.cache.
 */
@ObfuscatedName("dq")
public class ClientPreferences {
}
