package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Owner of the scores that FloatEntryComparator orders.
 */
@ObfuscatedName("ri")
final class ScoreTable {
}
