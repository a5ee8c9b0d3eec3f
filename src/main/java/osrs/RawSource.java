package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A source a NodeRef loads its sound from on first use.
 */
@ObfuscatedName("cc")
public abstract class RawSource {

	// Loads the sound.
	abstract PcmSound load(int[] unused);
}
