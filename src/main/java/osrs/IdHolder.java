/*
 * Holds one int fixed at construction, next to a static DeviceIdentity slot that nothing in this
 * class reads or writes.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qy")
public final class IdHolder {

	@ObfuscatedName("vz")
	@ObfuscatedSignature(signature = "Ltp;")
	static DeviceIdentity sharedCache;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1590574509)
	int value;

	@ObfuscatedSignature(signature = "(IZ)V", garbageValue = "1")
	IdHolder(int id) {
		this.value = id;
	}
}
