package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Owner of the arrays that a ParallelArraySorter sorts.
 */
@ObfuscatedName("bv")
final class SortContext {
}
