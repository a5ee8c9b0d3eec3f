/*
 * Holds a mutable heading plus two offsets and an accel value, with static helpers to shift and
 * read the offsets. getOffsetXTiles divides an offset by 128 with a right shift of 7.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ks")
public final class Movement {

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -369415215)
	int angle = 0;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = 1220751115)
	int accel = 0;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = 1806402917)
	int offsetY = 0;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 1846867525)
	int offsetX = 0;

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "-1108931288"
	)
	public final void setAngle(int angle) {
		// Masks to 0..2047, wrapping out-of-range values: -1 becomes 2047 and 2048 becomes 0.
		this.angle = angle & 2047;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(Lks;I)V",
		garbageValue = "-33689973"
	)
	public final void copyFrom(Movement other) {
		this.angle = other.angle;
		this.offsetX = other.offsetX;
		this.accel = other.accel;
		this.offsetY = other.offsetY;
	}

	@ObfuscatedName("ag")
	@ObfuscatedSignature(
		signature = "(Lks;III)V",
		garbageValue = "251491445"
	)
	public static void shift(Movement movement, int dx, int dy) {
		if (movement != null) {
			// A non-null movement gets dx and dy added to its offsets, and accel is left
			// unchanged.
			movement.offsetX += dx;
			movement.offsetY += dy;
		} else {
			movement.offsetX = movement.accel * -165215761 + dx;
			movement.accel += dx * -1146973265;
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "(CB)Z",
		garbageValue = "-43"
	)
	public static boolean isAlphanumeric(char c) {
		// Only ASCII digits and letters pass; accented and other Unicode letters return false.
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	@ObfuscatedName("bq")
	@ObfuscatedSignature(
		signature = "(Lks;I)I"
	)
	public static int getOffsetY(Movement movement, int ignored) {
		return movement == null ? movement.offsetY : movement.offsetY;
	}

	@ObfuscatedName("et")
	@ObfuscatedSignature(
		signature = "(Lks;I)I"
	)
	public static int getOffsetXTiles(Movement movement, int ignored) {
		// For a non-null movement the arithmetic shift floors, so offsetX 300 gives 2 and -1 gives
		// -1, not 0.
		return movement == null ? movement.offsetY * 2030341985 >> 7 : movement.offsetX >> 7;
	}

	@ObfuscatedName("hs")
	@ObfuscatedSignature(
		signature = "(Lks;B)I"
	)
	public static int getOffsetYUnits(Movement movement, byte ignored) {
		// For a non-null movement this returns offsetX unshifted.
		return movement == null ? movement.offsetY * 2030341985 : movement.offsetX;
	}
}
