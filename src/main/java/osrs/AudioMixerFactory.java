package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Makes the AudioMixers that play on the sound device.
 */
@ObfuscatedName("ix")
public class AudioMixerFactory {

	// The factory the client makes its mixers with (RenderContextFactory.createRenderer).
	static AudioMixerFactory factory = new AudioMixerFactory();

	AudioMixer create() {
		// Each call makes a new DeviceAudioMixer.
		return new DeviceAudioMixer();
	}
}
