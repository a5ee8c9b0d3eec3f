/*
 * Declares an empty public class with no fields or methods of its own.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("oe")
public class Font2 {
}
