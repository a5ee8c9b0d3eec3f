package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Holds up to 8 parallel int and short slots, which PairArrays copies.
 */
@ObfuscatedName("jz")
public class Component {
   int[] intValues;
   short[] shortValues;
}
