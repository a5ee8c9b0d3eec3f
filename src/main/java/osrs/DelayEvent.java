package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * An event in a DelayedAudioStream's queue: it fires once its delay of output samples has passed,
 * and nextDelay gives the samples until it fires again, or a negative value when it is done.
 */
@ObfuscatedName("ca")
public abstract class DelayEvent extends HashNode {

	// Samples left until the event fires.
	int delay;

	// Runs the event; returns the delay until it runs again, negative when it is done.
	abstract int nextDelay();
}
