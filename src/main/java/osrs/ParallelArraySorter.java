/*
 * Sorts int keys ascending in place, moving a parallel value array and flag array the same way so
 * that index i of all three stays one record. The arrays come from the constructor. A character
 * test for printable text sits alongside.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cz")
public final class ParallelArraySorter {
	@ObfuscatedName("fc")
	@ObfuscatedSignature(
		signature = "Lok;"
	)
	static EffectSource diskIndex;
	@ObfuscatedName("ad")
	boolean[] flags;
	@ObfuscatedName("ah")
	boolean flag;
	@ObfuscatedName("ao")
	int[] values;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lbv;"
	)
	SortContext owner;
	@ObfuscatedName("az")
	int[] keys;

	@ObfuscatedSignature(
		signature = "(Lbv;Z[I[I[Z)V"
	)
	ParallelArraySorter(SortContext owner, boolean flag, int[] keys, int[] values, boolean[] flags) {
		this.owner = owner;
		this.flag = flag;
		this.keys = keys;
		this.values = values;
		this.flags = flags;
	}

	// Quicksorts keys in [low, high], moving values and flags along with them.
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(III)V",
		garbageValue = "-2077114824"
	)
	final void sort(int low, int high) {
		// The first key is the pivot. Each smaller key goes into the hole the pivot left, the hole
		// moves right, and the entry it held goes to j. For example, keys 2,3,1 become 1,3,3, then
		// the pivot fills the hole to give 1,2,3. The right part is handled by this loop rather
		// than a call.
		while(low < high) {
			int pivotIndex = low;
			int pivotKey = this.keys[low];
			int pivotValue = this.values[low];
			boolean pivotFlag = this.flags[low];

			for(int j = low + 1; j <= high; ++j) {
				int key;
				if((key = this.keys[j]) < pivotKey) {
					this.keys[pivotIndex] = key;
					this.values[pivotIndex] = this.values[j];
					this.flags[pivotIndex] = this.flags[j];
					++pivotIndex;
					this.keys[j] = this.keys[pivotIndex];
					this.values[j] = this.values[pivotIndex];
					this.flags[j] = this.flags[pivotIndex];
				}
			}

			this.keys[pivotIndex] = pivotKey;
			this.values[pivotIndex] = pivotValue;
			this.flags[pivotIndex] = pivotFlag;
			this.sort(low, pivotIndex - 1);
			low = pivotIndex + 1;
		}

	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(CB)Z",
		garbageValue = "-37"
	)
	public static boolean isPrintable(char c) {
		// Codes 32 to 126, 128 to 159 and 161 to 255 pass at once. Others, such as 127 or 160,
		// pass only if listed in Cp1252Table.chars, and 0 never does.
		if((c < ' ' || c >= 127) && (c <= 127 || c >= 160) && (c <= 160 || c > 255)) {
			if(c != 0) {
				char[] extraChars = Cp1252Table.chars;

				for(int i = 0; i < extraChars.length; ++i) {
					if(c == extraChars[i]) {
						return true;
					}
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
