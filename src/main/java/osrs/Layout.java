/*
 * Abstract base that keeps a protected int of flags, set once by the constructor, plus two static
 * helpers. setupViewport copies its four arguments into EffectRegistry counters and queues a reset
 * command, then a concurrent task grouping a weighted fade effect and a weighted slide effect.
 * getModes returns a fixed trio of Variant2 values.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lg")
public abstract class Layout implements IntPoint {

	@ObfuscatedName("at")
	static int[] sharedIndices;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1974898491)
	protected int flags;

	@ObfuscatedSignature(signature = "(Lol;Lph;I)V")
	protected Layout(int flags) {
		this.flags = flags;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(IIIIB)V", garbageValue = "0")
	public static void setupViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
		// Proceeds only when at least two sample queues exist and the players of both of the first
		// two are playing; in any other case nothing in EffectRegistry changes.
		if (EffectRegistry.sampleQueues.size() > 1 && EffectRegistry.sampleQueues.get(0) != null && SoundSourceTable.isPlaying(((Effect)EffectRegistry.sampleQueues.get(0)).player) && EffectRegistry.sampleQueues.get(1) != null && SoundSourceTable.isPlaying(((Effect)EffectRegistry.sampleQueues.get(1)).player)) {
			EffectRegistry.bufferCount = viewX;
			EffectRegistry.readPos = viewY;
			EffectRegistry.writePos = viewWidth;
			EffectRegistry.activeCount = viewHeight;
			EffectRegistry.commands.add(new ResetEffect(null));
			ArrayList group;
			(group = new ArrayList()).add(new WeightedEffect(new FadeEffect(null, 1, false, EffectRegistry.activeCount), EffectRegistry.writePos));
			group.add(new WeightedEffect(new SlideEffect(null, 0, false, EffectRegistry.readPos), EffectRegistry.bufferCount));
			EffectRegistry.pendingTasks.add(new ConcurrentMidiTask(null, group));
			// Runs only when both pending slots are non-null: slot 1 receives the entry that was
			// in slot 0, and slot 0 is replaced by index 1 of the effects list.
			if (EffectRegistry.pending.get(0) != null && EffectRegistry.pending.get(1) != null) {
				Effect first = (Effect)EffectRegistry.pending.get(0);
				EffectRegistry.pending.set(0, EffectRegistry.effects.get(1));
				EffectRegistry.pending.set(1, first);
			}

		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(B)[Lvb;", garbageValue = "16")
	public static Variant2[] getModes() {
		// A new array is built on each call, so a caller may change it without affecting other
		// callers.
		return new Variant2[]{Variant2.FIRST, Variant2.NONE, Variant2.LAST};
	}
}
