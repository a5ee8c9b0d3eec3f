package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A sound's PCM sample data, held by an audio stream as its buffer.
 */
@ObfuscatedName("cq")
public class PcmSound {

	/**
	 * Leaves samples null and sampleRate 0.
	 */
	PcmSound() {
	}


	// The mixer's running cost for the streams of this sound in one scheduling round.
	int usage;

	// 8-bit signed samples.
	public byte[] samples;

	// Samples per second.
	public int sampleRate;

	// Loop start and end, in samples.
	int loopStart;

	/**
	 * Both loop bounds are indices into samples.
	 */
	int loopEnd;

	// The loop plays forwards then backwards.
	boolean pingPong;


	PcmSound(int sampleRate, byte[] samples, int loopStart, int loopEnd) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.loopStart = loopStart;
		this.loopEnd = loopEnd;
	}
}
