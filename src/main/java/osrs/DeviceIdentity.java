package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The handle a DataSourceProvider supplies; one is held in IdHolder.sharedCache.
 */
@ObfuscatedName("tp")
public class DeviceIdentity {
}
