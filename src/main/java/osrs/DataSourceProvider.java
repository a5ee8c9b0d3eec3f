/*
 * Declares a single method, getDataSource, that returns a DeviceIdentity.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tb")
public interface DataSourceProvider {
    @ObfuscatedName("ay")
    @ObfuscatedSignature(
            signature = "(I)Ltp;",
            garbageValue = "-2112494538"
    )
    DeviceIdentity getDataSource();

}
