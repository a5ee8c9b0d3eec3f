/*
 * Defines a fixed set of Mode2 constants and an integer power helper. The constants are instances
 * with no state, so they can only be told apart by reference, using ==. INITIAL is one more such
 * instance. The constructor is package-private, so new values can only be made inside the package.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dd")
public class Mode2 {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_F = new Mode2();
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_Q = new Mode2();
	@ObfuscatedName("av")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_O = new Mode2();
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_R = new Mode2();
	@ObfuscatedName("al")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_H = new Mode2();
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_J = new Mode2();
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_I = new Mode2();
	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_B = new Mode2();
	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_N = new Mode2();
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_D = new Mode2();
	@ObfuscatedName("aa")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_A = new Mode2();
	@ObfuscatedName("ak")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_G = new Mode2();
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_C = new Mode2();
	@ObfuscatedName("ti")
	@ObfuscatedGetter(
		intValue = -399746587
	)
	static int counter;
	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_L = new Mode2();
	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_K = new Mode2();
	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_P = new Mode2();
	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_E = new Mode2();
	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "Ldd;"
	)
	static final Mode2 MODE_M = new Mode2();

	Mode2() {
	}

	// Exponentiation by squaring.
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(III)I",
		garbageValue = "-1117049380"
	)
	public static int pow(int base, int exponent) {
		int result;
		for(result = 1; exponent > 1; exponent >>= 1) {
			if((exponent & 1) != 0) {
				result *= base;
			}

			base *= base;
		}

		// The loop stops at exponent 1 before the last multiply, so that final factor is applied
		// here.
		if(exponent == 1) {
			return result * base;
		} else {
			return result;
		}
	}


   // A counter GameUtil.resetClientState zeroes (a holder under the name it calls).
   static int sequence;

	/** The mode the client starts in (SkeletonStore.logout sets it back). */
	static final Mode2 INITIAL = new Mode2();
}
