/*
 * Looks up objects by int id, and a static helper checks a rectangle against a CollisionMap using
 * that map's own flags.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vp")
public interface ObjectSource {

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature="(II)Ljava/lang/Object;",
		garbageValue="-2107940388"
	)
	Object get(int id);

	@ObfuscatedName("nn")
	@ObfuscatedSignature(
		signature="(Lhj;IIII)Z"
	)
	static boolean checkBounds(CollisionMap map, int x, int y, int width, int height) {
		// The map's flags are passed back into its own check, together with the rectangle's origin
		// and size.
		return map.check(map.flags, x, y, width, height);
	}
}
