package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A sound's PCM sample data, held by an audio stream as its buffer.
 */
@ObfuscatedName("cq")
public class PcmSound {

	PcmSound() {
	}
}
