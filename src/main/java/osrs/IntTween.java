/*
 * Interpolates an integer between a start and an end value, using the eased progress that Tween2
 * maintains. It also offers a sine lookup returned as a double.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uh")
public class IntTween extends Tween2 {

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -144132369)
	private int end = 0;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -664920125)
	private int start = 0;

	public IntTween(int start, int end, int duration, int easing) {
		super(duration, easing);
		this.start = start;
		this.end = end;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1957368633")
	public final int getValue() {
		// Example: start 10, end 20 and progress 0.25 give 12.5, which Math.round turns into 13.
		return (int)Math.round((double)this.start + this.progress * (double)(this.end - this.start));
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IB)D", garbageValue = "0")
	public static double getSine(int angle) {
		int sine;
		// The angle is masked to 0..2047, so it wraps every 2048 units, and the table entry is
		// divided by 65536.
		return (double)(sine = SineTable.table[angle & 2047]) / 65536.0D;
	}
}
