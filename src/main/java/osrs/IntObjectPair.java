/*
 * Pairs a final int key with a mutable payload, hashed by the key and compared by both key and
 * payload.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("vm")
public final class IntObjectPair {

	@ObfuscatedName("ah")
	public Object payload;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue=95184995)
	public final int key;

	public IntObjectPair(int key) {
		this.key = key;
	}

	public IntObjectPair(int key, Object payload) {
		this.key = key;
		this.payload = payload;
	}

	/**
	 * Hashes on the key only, so two pairs that are equal by equals hash alike in
	 * hash-based collections.
	 */
	public final int hashCode() {
		return this.key;
	}

	public final boolean equals(Object other) {
		if(!(other instanceof IntObjectPair)) {
			return false;
		} else {
			IntObjectPair pair;
			// A null payload equals only another null payload, so (3, null) and (3, "a") are
			// unequal; otherwise the keys must match and the payloads be equal.
			if((pair = (IntObjectPair)other).payload == null && this.payload != null) {
				return false;
			} else if(this.payload == null && pair.payload != null) {
				return false;
			} else if(pair.key == this.key && (pair.payload == null || pair.payload.equals(this.payload))) {
				return true;
			} else {
				return false;
			}
		}
	}

}
