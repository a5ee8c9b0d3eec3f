/*
 * Defines seven square zone sizes from 8 to 128 tiles, each tagged with a type id, and queues
 * animation sound effects. playSoundAt looks up the sounds attached to a sequence frame and picks
 * one by weight when there are several. It then applies two gating settings, writes the sound into
 * the client's parallel queue arrays at the next free slot and asks the client to play the queue.
 */
package osrs;

import java.util.ArrayList;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kn")
public final class ZoneSize {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_8;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_16 = new ZoneSize(6, 16, 16);
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_32;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_48 = new ZoneSize(0, 48, 48);
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_64 = new ZoneSize(1, 64, 64);
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_96 = new ZoneSize(5, 96, 96);
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "Lkn;")
	static final ZoneSize SIZE_128 = new ZoneSize(4, 128, 128);
	@ObfuscatedName("wt")
	@ObfuscatedGetter(intValue = 1323148989)
	static int queuedCount;
	@ObfuscatedName("ix")
	@ObfuscatedGetter(intValue = 2005502141)
	static int activeCount;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = 2136590553)
	private int typeId;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -609962513)
	final int height;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 1500051147)
	final int width;

	private ZoneSize(int typeId, int height, int width) {
		this.typeId = typeId;
		this.height = height;
		this.width = width;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "-19"
	)
	final int area() {
		// For SIZE_96 this is 96 * 96 = 9216.
		return this.height * this.width;
	}

	@ObfuscatedName("hb")
	@ObfuscatedSignature(
		signature = "(Lkb;IIIZI)V",
		garbageValue = "2075909946"
	)
	static void playSoundAt(AnimSequence sequence, int frameId, int x, int y, boolean fadeIn) {
		// At most 50 sounds may be queued; beyond that the request is dropped.
		if (client.queuedSoundCount < 50 && sequence.soundEffectsByFrame != null && sequence.soundEffectsByFrame.containsKey(frameId)) {
			ArrayList sounds = (ArrayList)sequence.soundEffectsByFrame.get(frameId);
			if (!sounds.isEmpty()) {
				int soundIndex = 0;
				if (sounds.size() > 1) {
					// pick one entry by a 1..100 roll against the cumulative weights
					int roll = (int)(Math.random() * 100.0D) + 1;
					int cumulativeChance = 0;
					Iterator iterator = sounds.iterator();

					while (iterator.hasNext()) {
						HuffmanStringDecoder descriptor = (HuffmanStringDecoder)iterator.next();
						int prevCumulative = cumulativeChance;
						cumulativeChance += descriptor.sizeX;
						// Each entry's sizeX is its weight: with weights 30 and 70, rolls 1-29
						// pick entry 0 and 30-99 pick entry 1, and a roll in no range returns
						// without queuing.
						if (prevCumulative <= roll && roll < cumulativeChance) {
							break;
						}

						++soundIndex;
					}

					if (soundIndex >= sounds.size()) {
						return;
					}
				}

				HuffmanStringDecoder descriptor = (HuffmanStringDecoder)sounds.get(soundIndex);
				int areaValue = descriptor.offsetY & 31;
				// With non-zero low five bits the sound needs a non-zero cache.index; with zero
				// bits it needs a non-zero channelOf result instead.
				if (areaValue <= 0 || ValueType.cache.index != 0) {
					if (areaValue != 0 || ChatTypes.channelOf(ValueType.cache) != 0) {
						if (descriptor != null) {
							// A zero offsetY means an unpositioned sound, queued only when fadeIn
							// is true, with position 0.
							if (descriptor.offsetY == 0) {
								if (!fadeIn) {
									return;
								}

								client.soundPositions[client.queuedSoundCount] = 0;
							} else {
								int gridX = (x - 64) / 128;
								int gridY = (y - 64) / 128;
								// Packs tile x from bit 16 up and tile y from bit 8 up, plus
								// offsetY; x 3264 becomes tile (3264 - 64) / 128 = 25.
								client.soundPositions[client.queuedSoundCount] = (gridX << 16) + (gridY << 8) + descriptor.offsetY;
							}

							// All six arrays are written at the same slot before the count
							// advances, which keeps them aligned.
							client.soundIds[client.queuedSoundCount] = descriptor.offsetZ;
							client.soundVolumes[client.queuedSoundCount] = descriptor.sizeZ;
							client.soundLoopCounts[client.queuedSoundCount] = 0;
							client.soundSources[client.queuedSoundCount] = null;
							client.soundDurations[client.queuedSoundCount] = descriptor.offsetX;
							++client.queuedSoundCount;
							client.playQueuedSounds(-1);
						}

					}
				}
			}
		}
	}

	static {
		// The other five constants are built by field initializers before this block; SIZE_8 and
		// SIZE_32 are built only after StaticSetup.run returns.
		StaticSetup.run();
		SIZE_8 = new ZoneSize(2, 8, 8);
		SIZE_32 = new ZoneSize(3, 32, 32);
	}
}
