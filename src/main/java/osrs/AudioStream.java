/*
 * Base for audio sources that can be chained through next and mixed into a shared int sample
 * buffer. A caller runs mix, which either has the subclass add its samples or, while active is
 * cleared, only skips the same count so the source keeps its place in time.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bn")
public abstract class AudioStream extends HashNode {
	@ObfuscatedName("ag")
	volatile boolean active = true;
	@ObfuscatedName("ak")
	@ObfuscatedSignature(signature = "Lbn;")
	AudioStream next;
	@ObfuscatedName("al")
	int offset;
	@ObfuscatedName("av")
	@ObfuscatedSignature(signature = "Lcq;")
	PcmSound buffer;

	protected AudioStream() {
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "()Lbn;")
	protected abstract AudioStream copy();

	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "()Lbn;")
	protected abstract AudioStream tail();

	@ObfuscatedName("at")
	protected abstract void mixSamples(int[] samples, int offset, int count);

	@ObfuscatedName("ax")
	protected abstract int pendingSamples();

	@ObfuscatedName("bf")
	protected abstract void skipSamples(int count);

	@ObfuscatedName("cx")
	int getVolume() {
		// Full 8-bit range by default; subclasses may override it.
		return 255;
	}

	@ObfuscatedName("gd")
	final void mix(int[] samples, int offset, int count) {
		if (this.active) {
			this.mixSamples(samples, offset, count);
		} else {
			this.skipSamples(count);
		}

	}
}
