/*
 * Decodes an instrument definition from a byte array into per-note tables for the 128 notes: pitch
 * offset, frequency, duration, pan, volume, and a source object shared across notes that holds
 * envelopes, decay and vibrato settings. The constructor reads the buffer strictly in order:
 * zero-terminated run-length lists, source allocation, envelope sizes, per-note values by run,
 * envelope data and positions, then per-source scalars. A value that repeats across consecutive
 * notes is stored once per run. Patch-wide volume and pan envelopes over note numbers then rescale
 * or shift the per-note values by linear interpolation.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nb")
public final class SynthPatch extends HashNode {

	/**
	 * A non-zero entry marks a note as used; the duration, pan and source passes fill only used
	 * notes.
	 */
	@ObfuscatedName("ac")
	int[] frequencies = new int[128];

	@ObfuscatedName("ad")
	byte[] volumes = new byte[128];

	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "[Lmx;")
	ArchiveIndex2[] sources = new ArchiveIndex2[128];

	@ObfuscatedName("an")
	byte[] pans = new byte[128];

	/**
	 * The low byte comes from the first delta pass and the high byte is added by the second, and
	 * the frequency pass can add one more bit.
	 */
	@ObfuscatedName("ao")
	short[] pitchOffsets = new short[128];

	@ObfuscatedName("at")
	ArrayList segments = new ArrayList(8);

	@ObfuscatedName("ax")
	byte[] durations = new byte[128];

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = -1367548785)
	int sampleCount;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "[Lcn;")
	NodeRef[] channels = new NodeRef[128];

	SynthPatch(byte[] bytes) {
		Buffer buffer = new Buffer(bytes);

		// zero-terminated run lengths, each followed by a block of per-run values
		int durationRunCount;
		// Counts bytes up to the zero without moving offset, and readByte then consumes them; with
		// no zero byte the scan runs off the array and throws ArrayIndexOutOfBoundsException.
		for(durationRunCount = 0; buffer.array[durationRunCount + buffer.offset] != 0; ++durationRunCount) {
		}
		byte[] durationRuns = new byte[durationRunCount];

		for(int index = 0; index < durationRunCount; ++index) {
			durationRuns[index] = buffer.readByte();
		}

		// Skips the zero, then adds one to the count because a final open-ended run follows the
		// listed ones. That many bytes of per-run values are reserved here and read later through
		// durationOffset; runs 3,5 for example reserve 3 bytes.
		buffer.offset += 1;
		durationRunCount += 1;
		int durationOffset = buffer.offset;
		buffer.offset += durationRunCount;

		int panRunCount;
		for(panRunCount = 0; buffer.array[panRunCount + buffer.offset] != 0; ++panRunCount) {
		}
		byte[] panRuns = new byte[panRunCount];

		for(int index = 0; index < panRunCount; ++index) {
			panRuns[index] = buffer.readByte();
		}

		buffer.offset += 1;
		panRunCount += 1;
		int panOffset = buffer.offset;
		buffer.offset += panRunCount;

		int sourceRunCount;
		for(sourceRunCount = 0; buffer.array[sourceRunCount + buffer.offset] != 0; ++sourceRunCount) {
		}
		byte[] sourceRuns = new byte[sourceRunCount];

		for(int index = 0; index < sourceRunCount; ++index) {
			sourceRuns[index] = buffer.readByte();
		}

		buffer.offset += 1;
		sourceRunCount += 1;
		// Maps each run to a sourceTable slot: run 0 keeps slot 0 and, when there is more than one
		// run, run 1 gets slot 1.
		byte[] sourceIndices = new byte[sourceRunCount];
		int sourceCount;
		if(sourceRunCount > 1) {
			sourceIndices[1] = 1;
			int previous = 1;
			sourceCount = 2;

			// zero allocates a new source, otherwise refers back to an existing one
			for(int index = 2; index < sourceRunCount; ++index) {
				int value;
				// A smart value of 0 opens the next new slot. Any other value v names slot v, less
				// one when v is at most the slot just used, so the slot just used is never encoded
				// again; with previous at 2, values 1 and 2 give slots 0 and 1.
				if((value = Buffer.readSmart(buffer)) == 0) {
					previous = sourceCount++;
				} else {
					if(value <= previous) {
						--value;
					}

					previous = value;
				}

				sourceIndices[index] = (byte)previous;
			}
		} else {
			sourceCount = sourceRunCount;
		}

		ArchiveIndex2[] sourceTable = new ArchiveIndex2[sourceCount];

		for(int index = 0; index < sourceTable.length; ++index) {
			// Envelope arrays are only sized here and filled by later passes. A release envelope
			// has n position/value pairs; a volume envelope has n+1 pairs, its first value is
			// fixed at 64 and its last value stays 0.
			ArchiveIndex2 source = sourceTable[index] = new ArchiveIndex2();
			int indexDataLength;
			if((indexDataLength = Buffer.readSmart(buffer)) > 0) {
				source.releaseEnvelope = new byte[indexDataLength << 1];
			}

			int dataLength;
			if((dataLength = Buffer.readSmart(buffer)) > 0) {
				source.volumeEnvelope = new byte[(dataLength << 1) + 2];
				source.volumeEnvelope[1] = 64;
			}
		}

		int volumeCount;
		// Patch-wide volume and pan envelopes over note numbers, each null when its pair count is
		// 0.
		byte[] volumeEnvelope = (volumeCount = Buffer.readSmart(buffer)) > 0 ? new byte[volumeCount << 1] : null;
		int panCount;
		byte[] panEnvelope = (panCount = Buffer.readSmart(buffer)) > 0 ? new byte[panCount << 1] : null;

		int segmentRunCount;
		// Third zero-terminated run list, shared by the frequency and volume passes; unlike the
		// others it has no reserved block of values.
		for(segmentRunCount = 0; buffer.array[segmentRunCount + buffer.offset] != 0; ++segmentRunCount) {
		}

		byte[] segmentRuns = new byte[segmentRunCount];

		for(int index = 0; index < segmentRunCount; ++index) {
			segmentRuns[index] = buffer.readByte();
		}

		buffer.offset += 1;
		int pitchLow = 0;

		// Delta-coded: each smart is added to a running total, and the second pass adds its own
		// running total shifted left by 8, truncated to a short.
		for(int note = 0; note < 128; ++note) {
			pitchLow += Buffer.readSmart(buffer);
			this.pitchOffsets[note] = (short)pitchLow;
		}

		int pitchHigh = 0;

		for(int note = 0; note < 128; ++note) {
			pitchHigh += Buffer.readSmart(buffer);
			short[] offsets;
			(offsets = this.pitchOffsets)[note] = (short)(offsets[note] + (pitchHigh << 8));
		}

		int frequencyRemaining = 0;
		int frequencyRun = 0;
		int frequency = 0;

		for(int note = 0; note < 128; ++note) {
			if(frequencyRemaining == 0) {
				if(frequencyRun < segmentRuns.length) {
					frequencyRemaining = segmentRuns[frequencyRun++];
				} else {
					frequencyRemaining = -1;
				}

				// A new short is read at the start of every run, including the final open-ended
				// one.
				frequency = buffer.readShort();
			}

			short[] offsets;
			(offsets = this.pitchOffsets)[note] = (short)(offsets[note] + ((frequency - 1 & 2) << 14));
			this.frequencies[note] = frequency;
			--frequencyRemaining;
		}

		int durationRemaining = 0;
		int durationRun = 0;
		int duration = 0;

		for(int note = 0; note < 128; ++note) {
			// Skipping unused notes means a run counts only used notes, and unused notes keep
			// duration 0.
			if(this.frequencies[note] != 0) {
				if(durationRemaining == 0) {
					if(durationRun < durationRuns.length) {
						durationRemaining = durationRuns[durationRun++];
					} else {
						durationRemaining = -1;
					}

					// The stored byte is one above the value, so 5 gives 4.
					duration = buffer.array[durationOffset++] - 1;
				}

				this.durations[note] = (byte)duration;
				--durationRemaining;
			}
		}

		int panRemaining = 0;
		int panRun = 0;
		int pan = 0;

		for(int note = 0; note < 128; ++note) {
			if(this.frequencies[note] != 0) {
				if(panRemaining == 0) {
					if(panRun < panRuns.length) {
						panRemaining = panRuns[panRun++];
					} else {
						panRemaining = -1;
					}

					// Parses as (b + 16) << 2 because + binds tighter than <<; byte 16 gives 128
					// and byte -16 gives 0.
					pan = buffer.array[panOffset++] + 16 << 2;
				}

				this.pans[note] = (byte)pan;
				--panRemaining;
			}
		}

		int sourceRemaining = 0;
		int sourceRun = 0;
		ArchiveIndex2 currentSource = null;

		for(int note = 0; note < 128; ++note) {
			if(this.frequencies[note] != 0) {
				if(sourceRemaining == 0) {
					// The source is chosen before the run counter advances, so run k uses
					// sourceIndices[k], the final open-ended run included.
					currentSource = sourceTable[sourceIndices[sourceRun]];
					if(sourceRun < sourceRuns.length) {
						sourceRemaining = sourceRuns[sourceRun++];
					} else {
						sourceRemaining = -1;
					}
				}

				this.sources[note] = currentSource;
				--sourceRemaining;
			}
		}

		int volumeRemaining = 0;
		int volumeRun = 0;
		int volume = 0;

		for(int note = 0; note < 128; ++note) {
			if(volumeRemaining == 0) {
				if(volumeRun < segmentRuns.length) {
					volumeRemaining = segmentRuns[volumeRun++];
				} else {
					volumeRemaining = -1;
				}

				// Volume runs step over every note, but a smart is read only when a run starts on
				// a note with positive frequency; otherwise the previous volume carries into that
				// run.
				if(this.frequencies[note] > 0) {
					volume = Buffer.readSmart(buffer) + 1;
				}
			}

			this.volumes[note] = (byte)volume;
			--volumeRemaining;
		}

		this.sampleCount = Buffer.readSmart(buffer) + 1;

		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).releaseEnvelope != null) {
				// Only the value bytes at odd offsets are read now; the position bytes at even
				// offsets come from the delta passes below.
				for(int offset = 1; offset < source.releaseEnvelope.length; offset += 2) {
					source.releaseEnvelope[offset] = buffer.readByte();
				}
			}

			if(source.volumeEnvelope != null) {
				for(int offset = 3; offset < source.volumeEnvelope.length - 2; offset += 2) {
					source.volumeEnvelope[offset] = buffer.readByte();
				}
			}
		}

		if(volumeEnvelope != null) {
			for(int offset = 1; offset < volumeEnvelope.length; offset += 2) {
				volumeEnvelope[offset] = buffer.readByte();
			}
		}

		if(panEnvelope != null) {
			for(int offset = 1; offset < panEnvelope.length; offset += 2) {
				panEnvelope[offset] = buffer.readByte();
			}
		}

		// envelope positions are stored as deltas
		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).volumeEnvelope != null) {
				int position = 0;

				for(int offset = 2; offset < source.volumeEnvelope.length; offset += 2) {
					// Positions strictly increase: starting from 0, deltas 0 and 2 give positions
					// 1 and 4.
					position = position + 1 + Buffer.readSmart(buffer);
					source.volumeEnvelope[offset] = (byte)position;
				}
			}
		}

		// Release positions follow all volume positions in the stream, the reverse of the value
		// order above, so these two loops can't be swapped.
		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).releaseEnvelope != null) {
				int position = 0;

				for(int offset = 2; offset < source.releaseEnvelope.length; offset += 2) {
					position = position + 1 + Buffer.readSmart(buffer);
					source.releaseEnvelope[offset] = (byte)position;
				}
			}
		}

		if(volumeEnvelope != null) {
			// Unlike the per-source envelopes, the first position is read directly instead of
			// fixed at 0.
			int position = Buffer.readSmart(buffer);
			volumeEnvelope[0] = (byte)position;

			for(int offset = 2; offset < volumeEnvelope.length; offset += 2) {
				position = position + 1 + Buffer.readSmart(buffer);
				volumeEnvelope[offset] = (byte)position;
			}

			byte start = volumeEnvelope[0];
			byte startLevel = volumeEnvelope[1];

			// Notes below the first point are scaled by its value in 64ths with rounding, so 64
			// leaves a volume as it is and 32 halves it: (32 * 100 + 32) >> 6 = 50.
			for(int note = 0; note < start; ++note) {
				this.volumes[note] = (byte)(startLevel * this.volumes[note] + 32 >> 6);
			}

			// interpolate the volume scale linearly between envelope points
			for(int offset = 2; offset < volumeEnvelope.length; offset += 2) {
				byte end = volumeEnvelope[offset];
				byte endLevel = volumeEnvelope[offset + 1];
				int scaled = startLevel * (end - start) + (end - start) / 2;

				for(int note = start; note < end; ++note) {
					int sign;
					// Adding the sign bit before dividing and subtracting it after turns the
					// division into a floor, and the half-span added to scaled makes it round to
					// nearest; values 0 to 64 over 4 notes give 0, 16, 32 and 48.
					int level = ((sign = scaled >>> 31) + scaled) / (end - start) - sign;
					this.volumes[note] = (byte)(level * this.volumes[note] + 32 >> 6);
					scaled += endLevel - startLevel;
				}

				start = end;
				startLevel = endLevel;
			}

			// Notes from the last point up to 127 use that point's value.
			for(int note = start; note < 128; ++note) {
				this.volumes[note] = (byte)(startLevel * this.volumes[note] + 32 >> 6);
			}
		}

		if(panEnvelope != null) {
			int position = Buffer.readSmart(buffer);
			panEnvelope[0] = (byte)position;

			for(int offset = 2; offset < panEnvelope.length; offset += 2) {
				position = position + 1 + Buffer.readSmart(buffer);
				panEnvelope[offset] = (byte)position;
			}

			byte start = panEnvelope[0];
			// Pan envelope values are doubled and added to each note's pan as an offset, not a
			// scale.
			int startPan = panEnvelope[1] << 1;

			for(int note = 0; note < start; ++note) {
				int adjusted;
				// Masking with 255 reads the stored pan unsigned, so 128, held as byte -128, comes
				// back as 128; pan 120 plus an offset of 20 gives 140, clamped to 128.
				if((adjusted = startPan + (this.pans[note] & 255)) < 0) {
					adjusted = 0;
				}

				if(adjusted > 128) {
					adjusted = 128;
				}

				this.pans[note] = (byte)adjusted;
			}

			// interpolate the pan offset linearly between envelope points, clamped to 0..128
			for(int offset = 2; offset < panEnvelope.length; offset += 2) {
				byte end = panEnvelope[offset];
				int endPan = panEnvelope[offset + 1] << 1;
				int scaled = startPan * (end - start) + (end - start) / 2;

				for(int note = start; note < end; ++note) {
					int sign;
					int delta;
					int adjusted;
					if((adjusted = (delta = ((sign = scaled >>> 31) + scaled) / (end - start) - sign) + (this.pans[note] & 255)) < 0) {
						adjusted = 0;
					}

					if(adjusted > 128) {
						adjusted = 128;
					}

					this.pans[note] = (byte)adjusted;
					scaled += endPan - startPan;
				}

				start = end;
				startPan = endPan;
			}

			for(int note = start; note < 128; ++note) {
				int adjusted;
				if((adjusted = startPan + (this.pans[note] & 255)) < 0) {
					adjusted = 0;
				}

				if(adjusted > 128) {
					adjusted = 128;
				}

				this.pans[note] = (byte)adjusted;
			}
		}

		for(int index = 0; index < sourceCount; ++index) {
			// Decay is read for every source. The next pass reads, per source in this order, a
			// release speed, a volume-envelope speed and a decay speed, each only when that
			// envelope exists or the decay is positive.
			sourceTable[index].decay = Buffer.readSmart(buffer);
		}

		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).releaseEnvelope != null) {
				source.releaseSpeed = Buffer.readSmart(buffer);
			}

			if(source.volumeEnvelope != null) {
				source.volumeEnvelopeSpeed = Buffer.readSmart(buffer);
			}

			if(source.decay > 0) {
				source.decaySpeed = Buffer.readSmart(buffer);
			}
		}

		for(int index = 0; index < sourceCount; ++index) {
			sourceTable[index].vibratoRate = Buffer.readSmart(buffer);
		}

		// Vibrato depth is read only for sources with a positive rate, and the delay only for
		// sources whose stored depth tests positive, so each pass depends on the one before it.
		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).vibratoRate > 0) {
				source.vibratoDepth = Buffer.readSmart(buffer) * 96772165;
			}
		}

		for(int index = 0; index < sourceCount; ++index) {
			ArchiveIndex2 source;
			if((source = sourceTable[index]).vibratoDepth * -271486323 > 0) {
				source.vibratoDelay = Buffer.readSmart(buffer);
			}
		}

	}
}
