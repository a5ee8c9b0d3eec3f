/*
 * An interface with no members.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vu")
public interface Marker {
}
