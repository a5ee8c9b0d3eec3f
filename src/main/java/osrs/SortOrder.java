/*
 * Closed set of four codec values, 0, 2, -1 and 1, each held in its own static constant, whose
 * getId returns the int given at construction.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("oz")
public final class SortOrder implements Codec {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Loz;")
	static final SortOrder ZERO = new SortOrder(0);
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Loz;")
	static final SortOrder TWO = new SortOrder(2);
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Loz;")
	static final SortOrder MINUS_ONE = new SortOrder(-1);
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Loz;")
	static final SortOrder ONE = new SortOrder(1);
	@ObfuscatedName("cg")
	@ObfuscatedSignature(signature = "Luo;")
	static DataSource scriptState;
	@ObfuscatedName("ug")
	@ObfuscatedGetter(intValue = -286042239)
	static int lastIndex;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 1596427081)
	private int value;

	/**
	 * Private, so the four constants are the only instances this class itself makes.
	 */
	private SortOrder(int value) {
		this.value = value;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "118")
	public final int getId() {
		// Returns the stored int unchanged; for example MINUS_ONE gives -1.
		return this.value;
	}
}
