/*
 * Declares one no-argument render operation that each implementing type supplies.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nd")
public interface Drawable {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1894647927")
	void render();
}
