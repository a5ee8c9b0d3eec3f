/*
 * Orders NodeBase entries by compareByPriority, either ascending or reversed depending on the
 * flag, by swapping the arguments; both arguments must be NodeBase.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vz")
public final class SortOrderComparator implements Comparator {

	@ObfuscatedName("ay")
	private boolean ascending;

	public SortOrderComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public final boolean equals(Object other) {
		return super.equals(other);
	}

	public final int compare(Object first, Object second) {
		NodeBase left = (NodeBase)first;
		NodeBase right = (NodeBase)second;
		return this.ascending?left.compareByPriority(right):right.compareByPriority(left);
	}
}
