/*
 * Keeps eight-slot parallel arrays of ints and shorts, filled from a Component's arrays when built
 * and updated slot by slot afterwards. Any slot not filled at construction holds -1 in both
 * arrays.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vn")
public final class PairArrays {

	@ObfuscatedName("ah")
	short[] shortValues;
	@ObfuscatedName("ay")
	int[] intValues;

	@ObfuscatedSignature(
		signature="(Ljz;)V"
	)
	public PairArrays(Component source) {
		this.shortValues = new short[8];
		this.intValues = new int[8];
		int count = 0;
		// The copy runs only when both source arrays exist; its length comes from intValues, so
		// both source arrays must hold that many entries and no more than 8.
		if(source.intValues != null && source.shortValues != null) {
			count = source.intValues.length;
			System.arraycopy(source.intValues, 0, this.intValues, 0, count);
			System.arraycopy(source.shortValues, 0, this.shortValues, 0, count);
		}

		// unused slots are marked with -1
		for(int i = count; i < 8; ++i) {
			this.intValues[i] = -1;
			this.shortValues[i] = -1;
		}

	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature="(IISI)V",
		garbageValue="-1698545184"
	)
	public final void set(int index, int intValue, short shortValue) {
		// index must be 0 to 7, and both arrays are written at that same position.
		this.intValues[index] = intValue;
		this.shortValues[index] = shortValue;
	}

	@ObfuscatedName("hm")
	@ObfuscatedSignature(
		signature="(Lvn;I)[I"
	)
	public static int[] getKeys(PairArrays arrays, int garbage) {
		if(arrays == null) {
			int[] ignored = arrays.intValues;
		}

		// Returns the internal array itself, so changes through it show up in this object.
		return arrays.intValues;
	}
}
