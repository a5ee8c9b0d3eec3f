/*
 * An immutable pair of two objects with value equality. equals compares each side with equals and
 * treats two nulls as equal. hashCode agrees with it, so pairs work as hash keys.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("ug")
public final class Pair {

	@ObfuscatedName("ah")
	public final Object second;

	@ObfuscatedName("ay")
	public final Object first;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public final String toString() {
		// String concatenation prints a null side as "null".
		return this.first + ", " + this.second;
	}

	public final boolean equals(Object other) {
		if (other != null && other instanceof Pair) {
			Pair pair = (Pair)other;
			if (this.first == null) {
				if (pair.first != null) {
					return false;
				}
			} else if (!this.first.equals(pair.first)) {
				return false;
			}

			if (this.second == null) {
				if (pair.second != null) {
					return false;
				}
			} else if (!this.second.equals(pair.second)) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	public final int hashCode() {
		int hashCode = 0;
		if (this.first != null) {
			hashCode = 0 + this.first.hashCode();
		}

		if (this.second != null) {
			// A null side adds 0; for example, hashes 3 and 2 give 3 + 31 * 2 = 65.
			hashCode += 31 * this.second.hashCode();
		}

		return hashCode;
	}
}
