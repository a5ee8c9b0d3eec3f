/*
 * Three fixed Mode instances carry the ints 0, 1 and 2; because the constructor is private, no
 * other Mode values can exist, so instances can be compared by reference.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("wk")
public final class Mode {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lwk;"
	)
	public static final Mode ONE = new Mode(1);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lwk;"
	)
	static final Mode ZERO = new Mode(0);
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lwk;"
	)
	static final Mode TWO = new Mode(2);
	@ObfuscatedName("ao")
	@ObfuscatedGetter(
		intValue = 1741787281
	)
	public final int value;

	private Mode(int value) {
		this.value = value;
	}
}
