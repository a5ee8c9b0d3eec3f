/*
 * Defines a closed set of index-type constants, each an immutable object holding one integer id.
 * The constructor is private, so the fourteen instances built during class loading, with ids 0
 * through 13, are the only ones that can exist.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kr")
public final class CacheIndexType {

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_3;
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_5;
	@ObfuscatedName("ax")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_7;
	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_8;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_6 = new CacheIndexType(6);
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_4 = new CacheIndexType(4);
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_10;
	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_11;
	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "Lkr;")
	public static final CacheIndexType ID_9 = new CacheIndexType(9);
	/**
	 * Set once in the constructor; the named constants carry ids 3 through 11.
	 */
	@ObfuscatedName("ak")
	@ObfuscatedGetter(intValue = -1452858941)
	public final int id;

	static {
		// Field initializers above this block run first, so ID_6, ID_4 and ID_9 already exist
		// here; ids 0, 1, 2, 12 and 13 are built but kept in no field.
		new CacheIndexType(13);
		new CacheIndexType(1);
		ID_5 = new CacheIndexType(5);
		ID_3 = new CacheIndexType(3);
		new CacheIndexType(12);
		ID_11 = new CacheIndexType(11);
		ID_8 = new CacheIndexType(8);
		ID_10 = new CacheIndexType(10);
		ID_7 = new CacheIndexType(7);
		new CacheIndexType(0);
		new CacheIndexType(2);
	}

	private CacheIndexType(int id) {
		this.id = id;
	}
}
