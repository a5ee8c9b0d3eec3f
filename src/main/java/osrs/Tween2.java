/*
 * A base for stepped animations. It counts steps up to a fixed duration and caches an eased
 * progress value, which subclasses read. NodeKeyComparator.applyEasing recomputes that value at
 * construction and on each advance.
 */
package osrs;

import java.lang.management.GarbageCollectorMXBean;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("um")
public abstract class Tween2 {

	@ObfuscatedName("bj")
	static GarbageCollectorMXBean gcMonitor;

	@ObfuscatedName("ac")
	double progress = 0.0D;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -1832451349)
	private int step = 0;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -1395383813)
	private int easing = 0;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = 825095503)
	private int duration = 0;

	Tween2(int duration, int easing) {
		this.duration = duration;
		this.step = 0;
		int clampedEasing = easing;
		// Easing ids outside 0..27 fall back to 0.
		if (easing >= 0 && easing <= 27) {
			clampedEasing = easing;
		} else {
			clampedEasing = 0;
		}

		this.easing = clampedEasing;
		this.progress = NodeKeyComparator.applyEasing(this.step, this.duration, this.easing);
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-752325579")
	public final void advance() {
		// Once step reaches duration, further calls do nothing and progress keeps its final value;
		// with a duration of 0 or less, the tween never advances.
		if (this.step < this.duration) {
			this.step++;
			this.progress = NodeKeyComparator.applyEasing(this.step, this.duration, this.easing);
		}
	}
}
