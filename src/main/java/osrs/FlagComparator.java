/*
 * Orders FriendNode entries so that those with a nonzero world sort on one side of those whose
 * world is zero, with the descending flag choosing the side. When both are zero or both are
 * nonzero, the decision passes to SortableComparator.compareEntries.
 */
package osrs;

import java.awt.FontMetrics;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ea")
public final class FlagComparator extends SortableComparator {
	/**
	 * When true, entries with a nonzero world sort first. When false, they sort last.
	 */
	@ObfuscatedName("ay")
	private boolean descending;
	@ObfuscatedName("ar")
	@ObfuscatedSignature(
		signature = "Llo;"
	)
	static TileLink cacheHolder;
	@ObfuscatedName("bb")
	static FontMetrics metrics;
	@ObfuscatedName("ds")
	@ObfuscatedSignature(
		signature = "[Lvf;"
	)
	static Sprite[] entries;

	public FlagComparator(boolean descending) {
		this.descending = descending;
	}

	@Override
	public final int compare(Object first, Object second) {
		FriendNode left = (FriendNode)first;
		FriendNode right = (FriendNode)second;
		FriendNode current = left;
		FlagComparator comparator = this;
		// Example: with descending false, a left world of 301 and a right world of 0 return 1, so
		// left sorts after right.
		if (current.world != 0) {
			if (right.world == 0) {
				return comparator.descending ? -1 : 1;
			}
		} else if (right.world != 0) {
			return comparator.descending ? 1 : -1;
		}

		// Both worlds are zero or both are nonzero, so this pair is ordered by the shared
		// comparison instead.
		return SortableComparator.compareEntries(comparator, current, right, 1119995274);
	}

	// The world map element event the running script reads (EffectSource ops 6697 to 6699), null when none.
	static MapElementEvent current;
}
