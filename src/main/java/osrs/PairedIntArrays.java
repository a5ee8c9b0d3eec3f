/*
 * Immutable holder of a width, a height and two parallel int arrays of x and y coordinates, plus
 * two static slots, a sprite and a shared instance.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nf")
public class PairedIntArrays extends AnimBase {

	@ObfuscatedName("kd")
	@ObfuscatedSignature(signature = "Lvf;")
	static Sprite sprite;

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -1656732957)
	public final int height;

	@ObfuscatedName("ao")
	public final int[] yCoords;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1573085963)
	public final int width;

	@ObfuscatedName("az")
	public final int[] xCoords;

	/**
	 * Both arrays are kept by reference, so later changes by the caller show here.
	 */
	PairedIntArrays(int width, int height, int[] xCoords, int[] yCoords) {
		this.width = width;
		this.height = height;
		this.xCoords = xCoords;
		this.yCoords = yCoords;
	}

	// A shared instance the teardown drops (SkeletonStore.logout).
	static PairedIntArrays sharedCache;
}
