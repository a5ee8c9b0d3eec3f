/*
 * Declares a public interface with no members, so implementing it adds a type and nothing else.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mk")
public interface Marker2 {
}
