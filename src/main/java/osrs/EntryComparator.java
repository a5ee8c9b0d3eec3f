/*
 * Orders NodeBase entries by the normalized form of their username, either ascending or reversed
 * depending on the flag; both arguments must be NodeBase.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vs")
public final class EntryComparator implements Comparator {

	@ObfuscatedName("ay")
	private boolean ascending;

	public EntryComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public final int compare(Object first, Object second) {
		NodeBase left = (NodeBase)first;
		NodeBase right = (NodeBase)second;
		// The descending order swaps the arguments rather than negating the result.
		return this.ascending?left.username.compareNormalized(right.username):right.username.compareNormalized(left.username);
	}

	public final boolean equals(Object other) {
		return super.equals(other);
	}

}
