/*
 * Plays a Standard MIDI File through a software synthesizer for 16 channels. loadSong parses the
 * file into the MidiSequencer, and prepareSounds fills voiceCache with SynthPatch objects keyed by
 * group id. While the mixer pulls samples, mixSamples and skipSamples compare a running sample
 * counter with the next event time and call advance, which passes messages to handleMessage.
 * handleMessage updates the per-channel arrays and creates RenderState voices, which are linked
 * into the pending deque of the LoopingSoundStream returned by tail. Public entry points lock on
 * the mixer object so that control calls and rendering do not overlap.
 */
package osrs;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.PriorityQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ma")
public final class SoundSourceTable extends AudioStream {

	/**
	 * Per-channel bit flags. Bit 1 follows controller 64 and stops release envelopes from
	 * advancing in mixVoice. Bit 2 follows controller 65 and turns on the note-reuse path in
	 * handleMessage and releaseNote. Bit 4 follows controller 81.
	 */
	@ObfuscatedName("ab")
	int[] channelFlags;

	/**
	 * 14-bit selector built by controllers 98 to 101. Controllers 101 and 100 also add 16384, so
	 * the value equals exactly 16384 only after both are sent with 0. That is the one state in
	 * which controllers 6 and 38 write channelFineTune. The reset value 32767 never matches.
	 */
	@ObfuscatedName("ac")
	int[] channelExpression;

	/**
	 * Set by controllers 5 and 37. mixVoice uses it to set how fast slideProgress falls to zero on
	 * each call.
	 */
	@ObfuscatedName("ad")
	private int[] channelModFine;

	/**
	 * Written by controllers 7 and 39 and multiplied with channelPitchBend in getVoiceRate. The
	 * reset value 12800 is coarse byte 100 shifted left by 7.
	 */
	@ObfuscatedName("ae")
	private int[] channelVolume;

	/**
	 * Global gain out of 256, applied by getVoiceRate with a right shift by 8. At the starting
	 * value of 256 it leaves levels unchanged.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -410635123)
	int volume;

	/**
	 * Written by controllers 11 and 43 and reset to 16383. It is the second factor of the channel
	 * level in getVoiceRate.
	 */
	@ObfuscatedName("ai")
	private int[] channelPitchBend;

	/**
	 * Indexed [channel][note], holding the voice currently held for that note. Entries are cleared
	 * once a release starts, so a note-off reaches at most one voice.
	 */
	@ObfuscatedName("aj")
	@ObfuscatedSignature(signature = "[[Lne;")
	private RenderState[][] voices;

	/**
	 * Default bank per channel that resetAll copies into channelBank and channelPitchWheel.
	 * setChannelDefaults sets it for channel 9.
	 */
	@ObfuscatedName("am")
	private int[] channelPresets;

	/**
	 * Current patch id for each channel. Note-on uses it as the voiceCache key, so a bank with no
	 * cached patch produces silence.
	 */
	@ObfuscatedName("an")
	private int[] channelBank;

	/**
	 * Scales the pitch-wheel offset in getVoicePitch; the reset value is 256.
	 */
	@ObfuscatedName("ao")
	private int[] channelFineTune;

	/**
	 * Written by controllers 1 and 33. Its top bits (value >> 7) are added to the instrument's
	 * vibrato depth in getVoicePitch.
	 */
	@ObfuscatedName("ap")
	private int[] channelVibrato;

	/**
	 * Bank-select accumulator. Controller 0 fills bits 14 to 20 and controller 32 fills bits 7 to
	 * 13, then a program change adds the program number to form the bank id.
	 */
	@ObfuscatedName("ar")
	private int[] channelPitchWheel;

	/**
	 * Written by controllers 16 and 48. When non-zero, a new voice starts part-way through its
	 * sample (see updateVoice) instead of at the beginning.
	 */
	@ObfuscatedName("as")
	int[] channelPanFactor;

	/**
	 * 14-bit pitch-wheel value from status 224. The centre is 8192, which getVoicePitch subtracts
	 * before scaling.
	 */
	@ObfuscatedName("at")
	private int[] channelPanBend;

	/**
	 * Derived from channelPitchTable by setChannelPitch.
	 */
	@ObfuscatedName("au")
	int[] channelPitchStep;

	/**
	 * Written by controllers 10 and 42 and reset to 8192. getVoiceVolumeScaled reads it as the
	 * channel input.
	 */
	@ObfuscatedName("aw")
	int[] channelTuning;

	/**
	 * Raw value behind channelPitchStep, written by controllers 17 and 49.
	 */
	@ObfuscatedName("ax")
	private int[] channelPitchTable;

	/**
	 * Holds SynthPatch objects keyed by sound group id, with capacity 128. prepareSounds fills it,
	 * and note-on reads it by channelBank.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lub;")
	private ItemCache voiceCache;

	/**
	 * Multiplied by the song division and divided by the mixer rate to give how far sampleCounter
	 * moves per output sample.
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 734475531)
	private int sampleLimit;

	/**
	 * Index of the track whose event comes next.
	 */
	@ObfuscatedName("bb")
	@ObfuscatedGetter(intValue = 1656712043)
	private int nextEventIndex;

	/**
	 * Playback position, in the same units as nextEventTime.
	 */
	@ObfuscatedName("bd")
	@ObfuscatedGetter(longValue = 3254050521887839121L)
	private long sampleCounter;

	/**
	 * SortableNode entries ordered by NodeKeyComparator. prepareSounds rebuilds it on each call
	 * under its own lock.
	 */
	@ObfuscatedName("bf")
	PriorityQueue pendingVoices;

	@ObfuscatedName("bh")
	@ObfuscatedSignature(signature = "Lmu;")
	private MidiSequencer sequencer;

	/**
	 * Time of the next event, in the same units as sampleCounter.
	 */
	@ObfuscatedName("bi")
	@ObfuscatedGetter(longValue = -3823371857040521559L)
	private long nextEventTime;

	@ObfuscatedName("bp")
	@ObfuscatedGetter(intValue = 1132771239)
	public int masterVolume;

	/**
	 * Lock object shared by every public entry point and by setChannelDefaults.
	 */
	@ObfuscatedName("bt")
	@ObfuscatedSignature(signature = "Lbq;")
	private AudioMixer mixer;

	/**
	 * Indexed [channel][slot], holding the latest voice started in each exclusive slot. A new note
	 * in the same slot releases the older one.
	 */
	@ObfuscatedName("bu")
	@ObfuscatedSignature(signature = "[[Lne;")
	private RenderState[][] voiceSlots;

	/**
	 * When set, advance rewinds the sequencer at the end of the song instead of stopping.
	 */
	@ObfuscatedName("bw")
	private boolean looping;

	/**
	 * Tick of the pending events, read from sequencer.trackTimes. advance uses it to detect when
	 * the tick changes.
	 */
	@ObfuscatedName("bx")
	@ObfuscatedGetter(intValue = 754007923)
	private int currentTrack;

	@ObfuscatedName("by")
	static AtomicBoolean running;

	@ObfuscatedName("bm")
	static ThreadPoolExecutor executor;

	/**
	 * Tail stream whose pending deque holds every active voice; it renders them through mix and
	 * skipSamples.
	 */
	@ObfuscatedName("bz")
	@ObfuscatedSignature(signature = "Lnv;")
	private LoopingSoundStream stream;

	@ObfuscatedSignature(signature = "(Lbq;)V")
	public SoundSourceTable(AudioMixer mixer1) {
		channelFlags = new int[16];
		channelExpression = new int[16];
		channelModFine = new int[16];
		channelVolume = new int[16];
		// 256 is unity for the right shift by 8 in getVoiceRate.
		volume = 256;
		channelPitchBend = new int[16];
		voices = new RenderState[16][128];
		channelPresets = new int[16];
		channelBank = new int[16];
		channelFineTune = new int[16];
		channelVibrato = new int[16];
		channelPitchWheel = new int[16];
		channelPanFactor = new int[16];
		channelPanBend = new int[16];
		channelPitchStep = new int[16];
		channelTuning = new int[16];
		channelPitchTable = new int[16];
		sampleLimit = 1000000;
		pendingVoices = new PriorityQueue(5, new NodeKeyComparator());
		sequencer = new MidiSequencer();
		masterVolume = 0;
		mixer = null;
		voiceSlots = new RenderState[16][128];
		// The tail stream must exist before resetAll runs, because stopChannel walks its pending
		// deque.
		stream = new LoopingSoundStream(this);
		mixer = mixer1;
		voiceCache = new ItemCache(128);
		// Fills every channel with its default controller values once all arrays are allocated.
		resetAll();
	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-272372987")
	public final void clearVoices() {
		synchronized (mixer) {
			// Passes every patch in voiceCache to HashNode.remove, one after another.
			SynthPatch patch = (SynthPatch) voiceCache.first();
			while (patch != null) {
				HashNode.remove(patch);
				patch = (SynthPatch) voiceCache.next();
			}
		}
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "1485904141")
	public final void detachVoices() {
		synchronized (mixer) {
			// Sets the frequencies array of every cached patch to null.
			SynthPatch patch = (SynthPatch) voiceCache.first();
			while (patch != null) {
				SynthPatch current = patch;
				current.frequencies = null;
				patch = (SynthPatch) voiceCache.next();
			}
		}
	}

	@Override
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "()Lbn;")
	protected final AudioStream copy() {
		// Returns no child stream from copy; voices are exposed only through tail.
		return null;
	}

	@ObfuscatedName("ai")
	@ObfuscatedSignature(signature = "(IIIB)V", garbageValue = "125")
	private void releaseNote(int channel, int note) {
		RenderState voice;
		// Clears the note's entry so later messages treat the voice as no longer held.
		if ((voice = voices[channel][note]) != null) {
			voices[channel][note] = null;
			// With bit 2 set, the voice keeps sounding unless another held voice on the same
			// channel exists. In that case this voice's release starts. A voice left sounding is
			// released later by releaseUnusedVoices.
			if ((channelFlags[channel] & 2) != 0) {
				for (RenderState other = (RenderState) NodeDeque.takeFirst(stream.pending); other != null; other = (RenderState) stream.pending.previousNode()) {
					if (other.channel == voice.channel && other.releasePosition * 819626183 < 0 && voice != other) {
						voice.releasePosition = 0;
						return;
					}
				}
			} else {
				voice.releasePosition = 0;
			}
		}
	}

	@ObfuscatedName("am")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "1501925798")
	private void setChannelPitch(int channel, int value) {
		channelPitchTable[channel] = value;
		// Exponential map from value to step. A value of 0 gives 2097152, and the reset value 8192
		// gives 2097152 × 2^4.5, which is about 47453132.
		channelPitchStep[channel] = (int)(2097152.0D * Math.pow(2.0D, 5.4931640625E-4D * (double)value) + 0.5D);
	}

	@Override
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "()Lbn;")
	protected final AudioStream tail() {
		// The table itself produces no samples; all voice output comes from this tail stream.
		return stream;
	}

	@ObfuscatedName("aq")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "0")
	public final void reset() {
		synchronized (mixer) {
			// Clears the sequencer before resetAll, so no further events are read for the old
			// song.
			sequencer.clear();
			resetAll();
		}
	}

	@ObfuscatedName("as")
	@ObfuscatedSignature(signature = "(Lnx;ZI)V", garbageValue = "-1658894017")
	public final void loadSong(PatchLoader loader, boolean loop) {
		synchronized (mixer) {
			// reset stops all voices and clears the old song before the new data is attached.
			reset();
			MidiSequencer target = sequencer;
			byte[] data = loader.data;
			MidiSequencer song = target;
			sequencer.stream.array = data;
			// Offset 10 skips the header chunk id, its length and the format word of a Standard
			// MIDI File, so the next two words are the track count and the division.
			song.stream.offset = 10;
			int trackCount = song.stream.readUShort();
			song.division = song.stream.readUShort();
			// Default tempo of 500000 microseconds per quarter note until a tempo event changes
			// it.
			song.tempo = 500000;
			// Each loop pass reads one chunk header and skips its body. Only track chunks are
			// counted and record where their data starts, so other chunk types are stepped over.
			song.trackStarts = new int[trackCount];
			int track = 0;
			while (true) {
				if (track >= trackCount) {
					song.currentTick = 0;
					song.trackPositions = new int[trackCount];
					for (int index = 0; index < trackCount; ++index) {
						song.trackPositions[index] = song.trackStarts[index];
					}
					song.trackTimes = new int[trackCount];
					song.trackIds = new int[trackCount];
					looping = loop;
					sampleCounter = 0L;
					// Takes the track count again from OverheadDef.getEntryCount. It then primes
					// each track by selecting it, reading its first length and advancing it.
					trackCount = OverheadDef.getEntryCount(sequencer);
					for (track = 0; track < trackCount; ++track) {
						sequencer.selectTrack(track);
						sequencer.readTrackLength(track);
						sequencer.advanceTrack(track);
					}
					// Picks the track with the earliest pending tick. That tick and its time seed
					// the first comparison in mixSamples.
					nextEventIndex = sequencer.nextTrack();
					currentTrack = sequencer.trackTimes[nextEventIndex];
					nextEventTime = sequencer.nextTime(currentTrack);
					break;
				}
				int chunkId = song.stream.readInt();
				int chunkLength = song.stream.readInt();
				// "MTrk" chunk header
				if (chunkId == 1297379947) {
					song.trackStarts[track] = song.stream.offset;
					++track;
				}
				Buffer buffer = song.stream;
				buffer.offset += chunkLength;
			}
		}
	}

	@Override
	@ObfuscatedName("at")
	protected final void mixSamples(int[] samples, int offset, int count) {
		if (sequencer.hasMore()) {
			// Worked example: stepSize 100, sampleCounter 0, nextEventTime 250 and count 10 give
			// nextSampleTime 1000. So 3 samples are mixed ((250 + 99) / 100), the counter becomes
			// 300, advance runs, and 7 samples remain.
			int stepSize = sampleLimit * sequencer.division / AudioMixer.rate;
			while (true) {
				long nextSampleTime = stepSize * (long) count + sampleCounter;
				// If the block ends before the next event, only the counter moves and the whole
				// block is mixed below.
				if (nextEventTime - nextSampleTime >= 0L) {
					sampleCounter = nextSampleTime;
					break;
				}
				// Rounds up, so the event is handled on the first sample at or after its time.
				int samplesToGenerate = (int) ((nextEventTime - sampleCounter + stepSize - 1L) / stepSize);
				sampleCounter += samplesToGenerate * (long) stepSize;
				stream.mix(samples, offset, samplesToGenerate);
				offset += samplesToGenerate;
				count -= samplesToGenerate;
				advance();
				if (!sequencer.hasMore()) {
					break;
				}
			}
		}
		// Mixes what remains, even after the song has ended, so voices that are still sounding can
		// finish.
		stream.mix(samples, offset, count);
	}

	@ObfuscatedName("aw")
	@ObfuscatedSignature(signature = "(Lne;ZB)V", garbageValue = "-63")
	final void updateVoice(RenderState voice, boolean fromEnd) {
		// Start position is in 1/256-sample units and is a 14-bit fraction of the sample length.
		// Length 1000 with factor 8192 gives 1000 × 8192 >> 6 = 128000, which is half of 1000 <<
		// 8.
		int length = voice.sound.samples.length;
		int position;
		// For ping-pong sounds started from the end, the position is mapped over a doubled
		// forward-and-back span. Any part beyond the forward half is mirrored and the stream is
		// reversed.
		if (fromEnd && voice.sound.pingPong) {
			position = length + length - voice.sound.loopEnd;
			position = (int)((long)position * (long)channelPanFactor[voice.channel] >> 6);
			int limit = length << 8;
			if (position >= limit) {
				position = limit + limit - 1 - position;
				voice.stream.reverse();
			}
		} else {
			position = (int)((long)length * (long)channelPanFactor[voice.channel] >> 6);
		}
		voice.stream.setPosition(position);
	}

	@Override
	@ObfuscatedName("ax")
	protected final int pendingSamples() {
		// Reports 0 pending samples.
		return 0;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "1287356357")
	public final void setVolume(int level) {
		// Locked because rendering reads volume through getVoiceRate.
		synchronized (mixer) {
			volume = level;
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Lnx;Lpq;Lbs;I)Z", garbageValue = "580591264")
	public final boolean prepareSounds(PatchLoader loader, CacheIndex soundsIndex, RegionLoader regionLoader) {
		boolean result;
		synchronized (mixer) {
			// Becomes false if any patch or sample reference is still missing, so callers can
			// repeat the call until it returns true.
			boolean prepared = true;
			synchronized (pendingVoices) {
				// pendingVoices is rebuilt from scratch each call, holding only entries for songs
				// that are complete now.
				pendingVoices.clear();
			}
			FlagSet song = (FlagSet) loader.songs.first();
			while (song != null) {
				int groupId = (int) song.key;
				SynthPatch patch = (SynthPatch) voiceCache.get(groupId);
				// Loads and caches the patch the first time. If its data is not available yet, the
				// song is skipped for this call.
				if (patch == null) {
					byte[] data = CacheIndex.getFileDataOf(soundsIndex, groupId);
					patch = data == null ? null : new SynthPatch(data);
					if (patch == null) {
						prepared = false;
						song = (FlagSet) loader.songs.next();
						continue;
					}
					ItemCache.put(voiceCache, patch, groupId);
				}
				BitSet bits = song.bits;
				int complete = 1;
				int lastId = 0;
				NodeRef ref = new NodeRef();
				// Visits each run of consecutive set bits; each index is a note the song uses.
				int start = bits.nextSetBit(0);
				while (start != -1) {
					int end = bits.nextClearBit(start);
					for (int index = start; index < end; ++index) {
						if (bits.get(index)) {
							int id = patch.frequencies[index];
							// A zero entry means the reference was already resolved on an earlier
							// call, so that note is skipped.
							if (id != 0) {
								// Consecutive notes with the same code share the previously
								// fetched ref, so only one fetch is made for them.
								if (id != lastId) {
									lastId = id;
									// After subtracting 1, the low bit picks the source: 0 reads a
									// PcmSound from indexSource and 1 reads a NodeRef from
									// dataSource. The value shifted right by 2 is the id.
									id = id - 1;
									if ((id & 1) == 0) {
										id >>= 2;
										PcmSound sound;
										// When maxGroupIdOf reports 1, the id is a file in group
										// 0. Otherwise it is a group that must hold exactly one
										// file, and anything else throws.
										if (CacheIndex.maxGroupIdOf(regionLoader.indexSource, 1013330448) == 1) {
											sound = regionLoader.getRegionLandscape(0, id, null);
										} else {
											if (regionLoader.indexSource.fileCounts[id] != 1) {
												throw new RuntimeException();
											}
											sound = regionLoader.getRegionLandscape(id, 0, null);
										}
										ref = new NodeRef(sound);
									} else {
										id >>= 2;
										if (CacheIndex.maxGroupIdOf(regionLoader.dataSource, 1013330448) == 1) {
											ref = regionLoader.getRegion(0, id);
										} else {
											if (regionLoader.dataSource.fileCounts[id] != 1) {
												throw new RuntimeException();
											}
											ref = regionLoader.getRegion(id, 0);
										}
									}
									// An empty ref means the sound is not ready; the song stays
									// incomplete and the code entry is kept for a later retry.
									if (ref.isEmpty()) {
										complete = 0;
									} else {
										patch.segments.add(patch.segments.size(), ref);
									}
								}
								// Stores the resolved ref for the note and zeroes its code so
								// later calls skip it.
								if (!ref.isEmpty()) {
									patch.channels[index] = ref;
									patch.frequencies[index] = 0;
								}
							}
						}
					}
					start = bits.nextSetBit(end);
				}
				if (complete == 0) {
					prepared = false;
				} else if (pendingVoices != null) {
					synchronized (pendingVoices) {
						// Adds one node per segment, keyed by the song size, for the consumer of
						// pendingVoices.
						for (NodeRef segment : (ArrayList<NodeRef>) patch.segments) {
							SortableNode node = new SortableNode(song.size, segment);
							pendingVoices.add(node);
						}
					}
				}
				song = (FlagSet) loader.songs.next();
			}
			result = prepared;
		}
		return result;
	}

	@ObfuscatedName("be")
	@ObfuscatedSignature(signature = "(IB)V", garbageValue = "1")
	private void resetChannel(int channel) {
		// A negative channel resets all 16 channels by recursion.
		if (channel >= 0) {
			channelVolume[channel] = 12800;
			channelTuning[channel] = 8192;
			channelPitchBend[channel] = 16383;
			channelPanBend[channel] = 8192;
			channelVibrato[channel] = 0;
			channelModFine[channel] = 8192;
			// These two calls read bits 2 and 4 of channelFlags, so they must run before the flags
			// are cleared below.
			releaseUnusedVoices(channel);
			clearVibrato(channel);
			channelFlags[channel] = 0;
			channelExpression[channel] = 32767;
			channelFineTune[channel] = 256;
			channelPanFactor[channel] = 0;
			// Recomputes channelPitchStep together with channelPitchTable.
			setChannelPitch(channel, 8192);
		} else {
			int index = 0;
			while (index < 16) {
				resetChannel(index);
				++index;
			}
		}
	}

	@Override
	@ObfuscatedName("bf")
	protected final void skipSamples(int count) {
		// Same timing walk as mixSamples, but voices are advanced without output, so events still
		// fire at their times.
		if (sequencer.hasMore()) {
			int stepSize = sampleLimit * sequencer.division / AudioMixer.rate;
			while (true) {
				long nextSampleTime = stepSize * (long) count + sampleCounter;
				if (nextEventTime - nextSampleTime >= 0L) {
					sampleCounter = nextSampleTime;
					break;
				}
				int samplesToSkip = (int) ((stepSize + (nextEventTime - sampleCounter) - 1L) / stepSize);
				sampleCounter += samplesToSkip * (long) stepSize;
				stream.skipSamples(samplesToSkip);
				count -= samplesToSkip;
				advance();
				if (!sequencer.hasMore()) {
					break;
				}
			}
		}
		stream.skipSamples(count);
	}

	@ObfuscatedName("bg")
	@ObfuscatedSignature(signature = "(IB)V", garbageValue = "80")
	private void stopChannel(int channel) {
		// A negative channel stops every voice.
		for (RenderState voice = (RenderState) NodeDeque.takeFirst(stream.pending); voice != null; voice = (RenderState) stream.pending.previousNode()) {
			if (channel < 0 || voice.channel == channel) {
				if (voice.stream != null) {
					// Fades out over rate / 100 samples, which is 10 ms, instead of cutting the
					// sound off.
					voice.stream.fadeOut(AudioMixer.rate / 100);
					if (voice.stream.isFinished()) {
						stream.mixer.addSource(voice.stream);
					}
					voice.clearReferences();
				}
				// A voice that is still held is removed from voices so a later note-off does not
				// reach it.
				if (voice.releasePosition * 819626183 < 0) {
					voices[voice.channel][voice.note] = null;
				}
				HashNode.remove(voice);
			}
		}
	}

	@ObfuscatedName("bl")
	@ObfuscatedSignature(signature = "(Lne;I)I")
	private int getPanLeft(RenderState voice) {
		int level = channelVolume[voice.vibratoPhase];
		int result;
		if (level < 8192) {
			result = (voice.pan * 1141112663 * level + 32) >> 6;
		} else {
			result = 16384 - ((128 - voice.slot * 311618215) * (16384 - level) + 32 >> 6);
		}
		return result;
	}

	@ObfuscatedName("bn")
	@ObfuscatedSignature(signature = "(III)V", garbageValue = "1660313788")
	private void setPatch(int channel, int patch) {
		// Exclusive-slot owners belong to the old bank, so switching banks clears them. Sending
		// the same bank again keeps them.
		if (patch != channelBank[channel]) {
			channelBank[channel] = patch;
			for (int note = 0; note < 128; ++note) {
				voiceSlots[channel][note] = null;
			}
		}
	}

	@ObfuscatedName("br")
	@ObfuscatedSignature(signature = "(Lne;I)I")
	private int getExpression(RenderState voice) {
		int level = channelExpression[voice.volumeEnvelopeIndex * -174819385];
		int result;

		if (level < 8192) {
			result = (level * voice.slideProgress * 632953039 + 32) >> 6;
		} else {
			result = 16384 - ((128 - voice.releasePosition * 1141112663) * (16384 - level) + 32 >> 6);
		}
		return result;
	}

	@ObfuscatedName("bs")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "10")
	private void resetAll() {
		// Stops every voice before the channels are reset, then restores each channel's bank from
		// its preset.
		stopChannel(-1);
		resetChannel(-1);
		for (int channel = 0; channel < 16; ++channel) {
			channelBank[channel] = channelPresets[channel];
		}

		for (int channel = 0; channel < 16; ++channel) {
			// Clears the low 7 bits so a program change can add the program number. For example,
			// preset 128 followed by program 5 gives bank 133.
			channelPitchWheel[channel] = channelPresets[channel] & ~0x7f;
		}
	}

	/**
	 * Handles one packed MIDI message: status in the low byte, data bytes above it.
	 */
	@ObfuscatedName("bt")
	@ObfuscatedSignature(signature = "(IB)V", garbageValue = "33")
	private void handleMessage(int message) {
		// Status is the upper nibble and the channel is the low nibble. Data byte 1 sits in bits 8
		// to 14 and data byte 2 in bits 16 to 22.
		int status = message & 240;
		int channel;
		if (status == 128) {
			channel = message & 15;
			int note = message >> 8 & 127;
			releaseNote(channel, note);
		} else if (status == 144) {
			channel = message & 15;
			int note = message >> 8 & 127;
			int velocity = message >> 16 & 127;
			if (velocity > 0) {
				// Releasing first means retriggering a held note starts the previous voice's
				// release before the new voice is added.
				releaseNote(channel, note);
				// With bit 2 set, a held voice on this channel is retuned to the new note and no
				// new voice is created. Pitch moves by 256 per semitone (note 60 to 62 adds 512).
				// slideOffset records the gap from the old pitch, and slideProgress 4096 starts
				// the glide.
				if ((channelFlags[channel] & 2) != 0) {
					RenderState held;
					for (held = (RenderState) stream.pending.lastNode(); held != null; held = (RenderState) stream.pending.nextNode()) {
						if (held.channel == channel && held.releasePosition * 819626183 < 0) {
							voices[channel][held.note] = null;
							voices[channel][note] = held;
							int currentPitch = (held.slideOffset * held.slideProgress * 1792906037 >> 12) + held.pitch;
							held.pitch += -(held.note - note << 8);
							held.slideOffset = (currentPitch - held.pitch) * -847485155;
							held.slideProgress = 4096;
							held.note = note;
							return;
						}
					}
				}
				// Without a cached patch for the bank or a resolved sound for the note, the note
				// is dropped.
				SynthPatch patch = (SynthPatch) voiceCache.get(channelBank[channel]);
				if (patch != null && patch.channels[note] != null) {
					PcmSound sound = patch.channels[note].getValue();
					if (sound != null) {
						RenderState voice;
						(voice = new RenderState()).channel = channel;
						voice.synth = patch;
						voice.sound = sound;
						voice.instrument = patch.sources[note];
						voice.slot = patch.durations[note];
						voice.note = note;
						voice.gain = (velocity * velocity * patch.volumes[note] * patch.sampleCount + 1024 >> 11) * 883811251;
						voice.pan = (patch.pans[note] & 255) * 986143847;
						// Pitch is in 1/256 semitone units, so note 60 gives 15360 before the
						// offset. The sign bit of pitchOffsets is not part of the offset; a
						// negative value makes the stream loop.
						voice.pitch = (note << 8) - (patch.pitchOffsets[note] & 32767);
						voice.decayPosition = 0;
						voice.volumeEnvelopePosition = 0;
						voice.volumeEnvelopeIndex = 0;
						// This starting releasePosition is the held state that other methods test.
						// Setting it to 0 starts the release.
						voice.releasePosition = 685489929;
						voice.releaseEnvelopeIndex = 0;
						// With panFactor 0, the stream starts with getVoiceRate's level. Otherwise
						// that argument is 0 and updateVoice chooses a start position inside the
						// sample.
						if (channelPanFactor[channel] == 0) {
							voice.stream = RawPcmStream.createStream(sound, getVoicePitch(this, voice, 688799447), getVoiceRate(this, voice, 1068022050), getVoiceVolumeScaled(this, voice, 1951255460));
						} else {
							voice.stream = RawPcmStream.createStream(sound, getVoicePitch(this, voice, 688799447), 0, getVoiceVolumeScaled(this, voice, 1509760175));
							updateVoice(voice, patch.pitchOffsets[note] < 0);
						}
						if (patch.pitchOffsets[note] < 0) {
							voice.stream.setLoopCount(-1);
						}
						// A non-negative slot is exclusive. A still-held voice in that slot has
						// its release started and is removed from voices before the new voice
						// takes the slot.
						if (voice.slot >= 0) {
							RenderState previous = voiceSlots[channel][voice.slot];
							if (previous != null && previous.releasePosition * 819626183 < 0) {
								voices[channel][previous.note] = null;
								previous.releasePosition = 0;
							}
							voiceSlots[channel][voice.slot] = voice;
						}
						// Linking into the tail deque makes the voice audible; the voices entry
						// lets a note-off find it.
						stream.pending.linkLast(voice);
						voices[channel][note] = voice;
					}
				}
			} else {
				releaseNote(channel, note);
			}
		} else if (status != 160) {
			if (status == 176) {
				channel = message & 15;
				int control = message >> 8 & 127;
				int value = message >> 16 & 127;
				// Each controller writes either the coarse byte (bits 7 to 13) or the fine byte
				// (bits 0 to 6) and keeps the other. For example, controller 7 with value 100 sets
				// channelVolume to 12800 when the fine byte is 0.
				if (control == 0) {
					channelPitchWheel[channel] = (value << 14) + (channelPitchWheel[channel] & ~0x1fc000);
				}
				if (control == 32) {
					channelPitchWheel[channel] = (value << 7) + (channelPitchWheel[channel] & ~0x3f80);
				}
				if (control == 1) {
					channelVibrato[channel] = (value << 7) + (channelVibrato[channel] & ~0x3f80);
				}
				if (control == 33) {
					channelVibrato[channel] = value + (channelVibrato[channel] & ~0x7f);
				}
				if (control == 5) {
					channelModFine[channel] = (value << 7) + (channelModFine[channel] & ~0x3f80);
				}
				if (control == 37) {
					channelModFine[channel] = value + (channelModFine[channel] & ~0x7f);
				}
				if (control == 7) {
					channelVolume[channel] = (value << 7) + (channelVolume[channel] & ~0x3f80);
				}
				if (control == 39) {
					channelVolume[channel] = value + (channelVolume[channel] & ~0x7f);
				}
				if (control == 10) {
					channelTuning[channel] = (value << 7) + (channelTuning[channel] & ~0x3f80);
				}
				if (control == 42) {
					channelTuning[channel] = value + (channelTuning[channel] & ~0x7f);
				}
				if (control == 11) {
					channelPitchBend[channel] = (value << 7) + (channelPitchBend[channel] & ~0x3f80);
				}
				if (control == 43) {
					channelPitchBend[channel] = value + (channelPitchBend[channel] & ~0x7f);
				}
				// Bit 1 is set at value 64 or above; while it is set, mixVoice does not advance
				// release envelopes.
				if (control == 64) {
					if (value >= 64) {
						int[] flags = channelFlags;
						flags[channel] |= 1;
					} else {
						int[] flags = channelFlags;
						flags[channel] &= ~1;
					}
				}
				// Clearing bit 2 first releases voices that releaseNote left sounding but no
				// longer tracks.
				if (control == 65) {
					if (value >= 64) {
						int[] flags = channelFlags;
						flags[channel] |= 2;
					} else {
						releaseUnusedVoices(channel);
						int[] flags = channelFlags;
						flags[channel] &= ~2;
					}
				}
				if (control == 99) {
					channelExpression[channel] = (value << 7) + (channelExpression[channel] & 127);
				}
				if (control == 98) {
					channelExpression[channel] = (channelExpression[channel] & 16256) + value;
				}
				if (control == 101) {
					channelExpression[channel] = (value << 7) + (channelExpression[channel] & 127) + 16384;
				}
				if (control == 100) {
					channelExpression[channel] = (channelExpression[channel] & 16256) + value + 16384;
				}
				// Controller 120 stops and removes all voices on the channel with a short fade.
				// Controller 121 resets the channel's controllers.
				if (control == 120) {
					stopChannel(channel);
				}
				if (control == 121) {
					resetChannel(channel);
				}
				// Controller 123 starts the release of every voice still held on the channel,
				// without cutting sounding tails.
				if (control == 123) {
					int target = channel;
					LoopingSoundStream source = stream;
					RenderState voice = (RenderState) NodeDeque.takeFirst(source.pending);
					while (voice != null) {
						if ((target < 0 || voice.channel == target) && voice.releasePosition * 819626183 < 0) {
							voices[voice.channel][voice.note] = null;
							voice.releasePosition = 0;
						}
						voice = (RenderState) source.pending.previousNode();
					}
				}
				if (control == 6 && channelExpression[channel] == 16384) {
					channelFineTune[channel] = (value << 7) + (channelFineTune[channel] & ~0x3f80);
				}
				if (control == 38 && channelExpression[channel] == 16384) {
					channelFineTune[channel] = value + (channelFineTune[channel] & ~0x7f);
				}
				if (control == 16) {
					channelPanFactor[channel] = (value << 7) + (channelPanFactor[channel] & ~0x3f80);
				}
				if (control == 48) {
					channelPanFactor[channel] = value + (channelPanFactor[channel] & ~0x7f);
				}
				// Clearing bit 4 first zeroes the cameraX of the channel's voices, because
				// clearVibrato only acts while the bit is set.
				if (control == 81) {
					if (value >= 64) {
						int[] flags = channelFlags;
						flags[channel] |= 4;
					} else {
						clearVibrato(channel);
						int[] flags = channelFlags;
						flags[channel] &= ~4;
					}
				}
				if (control == 17) {
					setChannelPitch(channel, (channelPitchTable[channel] & ~0x3f80) + (value << 7));
				}
				if (control == 49) {
					setChannelPitch(channel, (channelPitchTable[channel] & ~0x7f) + value);
				}
			} else if (status == 192) {
				channel = message & 15;
				int program = message >> 8 & 127;
				setPatch(channel, channelPitchWheel[channel] + program);
			} else if (status != 208) {
				if (status == 224) {
					channel = message & 15;
					int low = message >> 8 & 127;
					// Shifting right by 9 and masking puts data byte 2 in bits 7 to 13. Bytes 0
					// and 64 give 8192, the centre.
					int high = message >> 9 & 16256;
					channelPanBend[channel] = low + high;
				} else {
					int systemByte = message & 255;
					// A 255 byte resets every channel and stops all voices.
					if (systemByte == 255) {
						resetAll();
					}
				}
			}
		}

	}

	@ObfuscatedName("cb")
	@ObfuscatedSignature(signature = "(Lne;I)I")
	private int getVolumeLevel(RenderState voice) {
		int level = channelPitchWheel[voice.vibratoPhase];
		int result;
		if (level < 8192) {
			result = (voice.slot * 311618215 * level + 32) >> 6;
		} else {
			result = 16384 - ((128 - voice.releasePosition * 1141112663) * (16384 - level) + 32 >> 6);
		}
		return result;
	}

	@ObfuscatedName("cn")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-2071802591")
	private void advance() {
		// Handles every event at tick currentTrack across all tracks. The outer loop ends when the
		// next pending tick differs, and it stores that track, tick and time.
		int track = nextEventIndex;
		int startTime = currentTrack;
		long eventTime = nextEventTime;
		int trackTime = startTime;
		while (true) {
			if (trackTime != currentTrack) {
				nextEventIndex = track;
				currentTrack = trackTime;
				nextEventTime = eventTime;
				break;
			}
			while (trackTime == sequencer.trackTimes[track]) {
				sequencer.selectTrack(track);
				// A return of 1 marks the end of a track. Values with bit 128 set are channel or
				// system messages; other values are not dispatched.
				int event = MidiSequencer.readEvent(sequencer, track);
				if (event == 1) {
					sequencer.endTrack();
					sequencer.advanceTrack(track);
					// Once every track has ended, a looping song calls sequencer.seek with the
					// event time. A song ending at tick 0 is not looped, so it stops instead of
					// restarting in place.
					if (sequencer.hasEnded()) {
						if (looping && trackTime != 0) {
							sequencer.seek(eventTime);
						} else {
							// Stops playback; the sequencer then reports no more events, so
							// mixSamples only mixes the remaining voice tails.
							resetAll();
							sequencer.clear();
							return;
						}
					}
					break;
				}
				if ((event & 128) != 0) {
					handleMessage(event);
				}
				sequencer.readTrackLength(track);
				sequencer.advanceTrack(track);
			}
			track = sequencer.nextTrack();
			trackTime = sequencer.trackTimes[track];
			eventTime = sequencer.nextTime(trackTime);
		}
	}

	@ObfuscatedName("dg")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "305479985")
	private void clearVibrato(int channel) {
		// Has an effect only while bit 4 is set; it then zeroes cameraX on every voice of the
		// channel.
		if ((channelFlags[channel] & 4) != 0) {
			for (RenderState voice = (RenderState) NodeDeque.takeFirst(stream.pending); voice != null; voice = (RenderState) stream.pending.previousNode()) {
				if (voice.channel == channel) {
					voice.cameraX = 0;
				}
			}
		}
	}

	@ObfuscatedName("dn")
	@ObfuscatedSignature(signature = "(II)V", garbageValue = "-168204805")
	private void releaseUnusedVoices(int channel) {
		// With bit 2 set, voices that are no longer in voices but are still held get their release
		// started.
		if ((channelFlags[channel] & 2) != 0) {
			for (RenderState voice = (RenderState) NodeDeque.takeFirst(stream.pending); voice != null; voice = (RenderState) stream.pending.previousNode()) {
				if (voice.channel == channel && voices[channel][voice.note] == null && voice.releasePosition * 819626183 < 0) {
					voice.releasePosition = 0;
				}
			}
		}
	}

	@ObfuscatedName("xy")
	@ObfuscatedSignature(signature = "(Lma;Lne;I)I")
	private static int getVoiceRate(SoundSourceTable soundSourceTable, RenderState voice, int garbage) {
		if (soundSourceTable == null) {
			return soundSourceTable.getVolumeLevel(voice);
		} else {
			ArchiveIndex2 soundIndex = voice.instrument;

			// Channel level is channelVolume × channelPitchBend >> 13, rounded, and is then
			// squared >> 15. Defaults give 12800 × 16383 → 25598, and 25598² >> 15 gives 19997.
			// This is then scaled by voice gain and by volume / 256.
			int channelLevel = soundSourceTable.channelVolume[voice.channel] * soundSourceTable.channelPitchBend[voice.channel] + 4096 >> 13;
			int squared = channelLevel * channelLevel + 16384 >> 15;
			int voiceLevel = squared * voice.gain * 1003848571 + 16384 >> 15;
			int volume = voiceLevel * soundSourceTable.volume + 128 >> 8;
			if (soundIndex.decay > 0) {
				volume = (int) (volume * Math.pow(0.5D, 1.953125E-5D * (voice.decayPosition * -12686733) * soundIndex.decay) + 0.5D);
			}

			int envelopeAtt;
			// Envelopes are (position, level) pairs; positions are bytes shifted left by 8 and
			// levels are out of 64. With [0, 64, 100, 0] at position 12800, the level is
			// interpolated to 32, which halves the volume.
			if (soundIndex.volumeEnvelope != null) {
				envelopeAtt = voice.volumeEnvelopePosition;
				int level = soundIndex.volumeEnvelope[voice.volumeEnvelopeIndex + 1];
				if (voice.volumeEnvelopeIndex < soundIndex.volumeEnvelope.length - 2) {
					int start = (soundIndex.volumeEnvelope[voice.volumeEnvelopeIndex] & 255) << 8;
					int end = (soundIndex.volumeEnvelope[voice.volumeEnvelopeIndex + 2] & 255) << 8;
					level += (soundIndex.volumeEnvelope[voice.volumeEnvelopeIndex + 3] - level) * (envelopeAtt - start) / (end - start);
				}

				volume = volume * level + 32 >> 6;
			}

			// The release envelope applies only after the release has started, and it is
			// interpolated the same way.
			if (voice.releasePosition * 819626183 > 0 && soundIndex.releaseEnvelope != null) {
				envelopeAtt = voice.releasePosition * 819626183;
				int level = soundIndex.releaseEnvelope[voice.releaseEnvelopeIndex + 1];
				if (voice.releaseEnvelopeIndex < soundIndex.releaseEnvelope.length - 2) {
					int start = (soundIndex.releaseEnvelope[voice.releaseEnvelopeIndex] & 255) << 8;
					int end = (soundIndex.releaseEnvelope[voice.releaseEnvelopeIndex + 2] & 255) << 8;
					level += (envelopeAtt - start) * (soundIndex.releaseEnvelope[voice.releaseEnvelopeIndex + 3] - level) / (end - start);
				}

				volume = level * volume + 32 >> 6;
			}

			return volume;
		}
	}

	@ObfuscatedName("ce")
	@ObfuscatedSignature(signature = "(Lma;III)V", garbageValue = "-1971479199")
	public static void setChannelDefaults(SoundSourceTable table, int unusedChannel, int unusedValue) {
		synchronized (table.mixer) {
			// Channel index 9, the General MIDI percussion channel, gets preset 128 and bank 128.
			// The two int parameters are not read.
			int patch = 128;
			int channel = 9;
			SoundSourceTable target = table;
			if (table == null) {
				target.channelPitchWheel[channel] = channel;
				target.channelFineTune[channel] = channel & ~127;
				target.channelPanBend[channel] = channel;
			}

			target.channelPresets[channel] = patch;
			target.channelPitchWheel[channel] = patch & ~127;
			target.setPatch(channel, patch);
		}
	}

	@ObfuscatedName("fl")
	@ObfuscatedSignature(signature = "(Lma;Lne;I)I")
	private static int getVoiceVolumeScaled(SoundSourceTable soundSourceTable, RenderState voice, int garbage) {
		if (soundSourceTable == null) {
			return soundSourceTable.getExpression(voice);
		} else {
			// Two-piece curve over channelTuning. Below 8192 the result grows with the channel
			// value in proportion to the voice's pan term. At 8192 or above it is 16384 minus a
			// term that shrinks as the value nears 16384.
			int channelLevel = soundSourceTable.channelTuning[voice.channel];
			int volumeLevel;
			if (channelLevel < 8192) {
				volumeLevel = channelLevel * voice.pan * 1141112663 + 32 >> 6;
			} else {
				volumeLevel = 16384 - ((128 - voice.pan * 1141112663) * (16384 - channelLevel) + 32 >> 6);
			}
			return volumeLevel;
		}
	}

	@ObfuscatedName("jp")
	@ObfuscatedSignature(signature = "(Lma;Lne;[IIII)Z", garbageValue = "-2055070840")
	public static boolean mixVoice(SoundSourceTable soundSourceTable, RenderState voice, int[] samples, int offset, int count) {
		if (soundSourceTable == null) {
			int fillCount = offset;
			int fillOffset = offset;
			int[] fillSamples = samples;
			RenderState target = voice;
			SoundSourceTable owner = soundSourceTable;
			target.clipLevel = AudioMixer.rate / 100;
			if (target.pitch * -1090805117 >= 0 && (target.stream == null || target.stream.isFinished())) {
				target.clearReferences();

				HashNode.remove(target);
				if (target.pan * -704590895 > 0 && owner.voices[target.vibratoPhase][target.cameraX * 593866629] == target) {
					owner.voiceSlots[target.slideProgress * -1538421353][target.cameraX * 593866629] = null;
				}

				return true;
			}

			int slide;
			if ((slide = target.slideOffset * -725892359) > 0) {
				int reduced;
				if ((reduced = slide - (int) (16.0D * Math.pow(2.0D, owner.channelExpression[target.pitch * 441902331] * 4.921259842519685E-4D) + 0.5D)) < 0) {
					reduced = 0;
				}

				target.cameraX = reduced * 221921285;
			}

			target.stream.setVolumeLevel(getVoicePitch(owner, target, 688799447));
			ArchiveIndex2 instrument = target.instrument;
			boolean finished = false;
			target.cameraX = target.age * -658302969 - 658302969;
			target.pan = target.vibratoPhase * 1074124319 + instrument.decay * -1831036341;
			double rate = ((target.releaseEnvelopeIndex * target.releaseEnvelopeIndex * 1215097325 >> 12) + (target.slideProgress * 1724592513 - 60 << 8)) * 5.086263020833333E-6D;
			if (instrument.volumeEnvelopeSpeed * 624522237 > 0) {
				if (instrument.decaySpeed > 0) {
					target.slot = (target.pan + (int) (128.0D * Math.pow(2.0D, rate * (double) (instrument.vibratoRate * 840565605)) + 0.5D) * -2127077723) * -704590895;
				} else {
					target.pitch += 1382195328;
				}
			}

			if (instrument.releaseEnvelope != null) {
				if (instrument.vibratoDelay * -478126853 > 0) {
					target.clipLevel = target.vibratoPhase * -1802542841 + (int) (128.0D * Math.pow(2.0D, rate * (double) (instrument.vibratoDelay * -478126853)) + 0.5D) * 1904368087;
				} else {
					target.slot = target.volumeEnvelopeIndex * 553431657 + -373338240;
				}

				while (target.slideProgress * 1263885233 < instrument.releaseEnvelope.length - 2 && target.age * 1894838141 > (instrument.volumeEnvelope[target.volumeEnvelopeIndex + 2] & 255) << 8) {
					target.clipLevel = (target.slideOffset - 537151950) * -1943828455;
				}

				if (instrument.releaseEnvelope.length - 2 == target.note * -247602639 && instrument.volumeEnvelope[target.clipLevel * -1826983023 + 1] == 0) {
					finished = true;
				}
			}

			if (target.note * 1859642175 >= 0 && instrument.volumeEnvelope != null && (owner.channelPitchWheel[target.slideOffset * 235415007] & 1) == 0 && (target.slot < 0 || owner.voiceSlots[target.volumeEnvelopeIndex * -174819385][target.slot] != target)) {
				if (instrument.vibratoDepth * 246929063 > 0) {
					target.slideProgress = target.age * -1314516581 + (int) (128.0D * Math.pow(2.0D, 246929063 * instrument.vibratoDepth * rate) + 0.5D) * -1142202817;
				} else {
					target.note = target.pitch * -152509507 + 1288068992;
				}

				while (target.clipLevel * 671452999 < instrument.volumeEnvelope.length - 2 && target.slideOffset * 819626183 > (instrument.volumeEnvelope[target.note * 1574029223 + 2] & 255) << 8) {
					target.clipLevel = target.volumeEnvelopeIndex * -325407375 + 1902302446;
				}

				if (instrument.volumeEnvelope.length - 2 == target.volumeEnvelopePosition * -1534524511) {
					finished = true;
				}
			}

			if (finished) {
				target.stream.setRate(target.channel * -1802542841);
				if (fillSamples != null) {
					target.stream.mix(fillSamples, fillOffset, fillCount);
				} else {
					target.stream.advance(fillCount);
				}

				if (target.stream.isFinished()) {
					owner.stream.mixer.addSource(target.stream);
				}

				target.clearReferences();
				if (target.slot * -366059241 >= 0) {
					HashNode.remove(target);
					if (target.clipLevel * -1661978503 > 0 && target == owner.voices[target.volumeEnvelopeIndex * -174819385][target.slideOffset * -704590895]) {
						owner.voices[target.gain * 235415007][target.note * -1042032615] = null;
					}
				}

				return true;
			} else {
				target.stream.rampVolumeTo(target.slideProgress * 1142822433, getVoiceRate(owner, target, 167576027), getVoiceVolumeScaled(owner, target, 1838475002));
				return false;
			}
		} else {
			// Fade length of rate / 100 samples, or 10 ms, used when the voice ends or its volume
			// is ramped.
			voice.clipLevel = AudioMixer.rate / 100;
			// A voice whose release has started and whose stream is gone or finished is removed,
			// and its exclusive slot is freed. Returning true tells the caller it is done.
			if (voice.releasePosition * 819626183 >= 0 && (voice.stream == null || voice.stream.isFinished())) {
				voice.clearReferences();

				HashNode.remove(voice);
				if (voice.slot > 0 && soundSourceTable.voiceSlots[voice.channel][voice.slot] == voice) {
					soundSourceTable.voiceSlots[voice.channel][voice.slot] = null;
				}

				return true;
			}

			int progress;
			// The glide shrinks to zero at a rate set by channelModFine. At the reset value 8192
			// it drops by 16 × 2^4.03, about 262 per call, so 4096 runs out in 16 calls.
			if ((progress = voice.slideProgress) > 0) {
				int reduced;
				if ((reduced = progress - (int) (16.0D * Math.pow(2.0D, soundSourceTable.channelModFine[voice.channel] * 4.921259842519685E-4D) + 0.5D)) < 0) {
					reduced = 0;
				}

				voice.slideProgress = reduced;
			}

			// The rate is recomputed each block so glide, pitch wheel and vibrato changes take
			// effect.
			voice.stream.setRate(getVoicePitch(soundSourceTable, voice, 688799447));
			ArchiveIndex2 instrument = voice.instrument;
			boolean finished = false;
			++voice.age;
			voice.vibratoPhase += instrument.vibratoRate * -1601179533;
			// The exponent is zero for note 60 with no glide, so speeds greater than 0 make
			// envelopes run faster on higher notes and slower on lower ones.
			double rate = ((voice.note - 60 << 8) + (voice.slideProgress * voice.slideOffset * 1792906037 >> 12)) * 5.086263020833333E-6D;
			if (instrument.decay > 0) {
				if (instrument.decaySpeed > 0) {
					voice.decayPosition += (int) (128.0D * Math.pow(2.0D, rate * (double) instrument.decaySpeed) + 0.5D) * -1961801029;
				} else {
					voice.decayPosition += -2002428544;
				}
			}

			if (instrument.volumeEnvelope != null) {
				if (instrument.volumeEnvelopeSpeed > 0) {
					// With speed 0 the position advances by 128 per call; the index then moves
					// forward past every point the position has passed.
					voice.volumeEnvelopePosition += (int) (128.0D * Math.pow(2.0D, rate * (double) instrument.volumeEnvelopeSpeed) + 0.5D);
				} else {
					voice.volumeEnvelopePosition += 128;
				}

				while (voice.volumeEnvelopeIndex < instrument.volumeEnvelope.length - 2 && voice.volumeEnvelopePosition > (instrument.volumeEnvelope[voice.volumeEnvelopeIndex + 2] & 255) << 8) {
					voice.volumeEnvelopeIndex += 2;
				}

				// The voice ends when the last volume point is reached with level 0.
				if (instrument.volumeEnvelope.length - 2 == voice.volumeEnvelopeIndex && instrument.volumeEnvelope[voice.volumeEnvelopeIndex + 1] == 0) {
					finished = true;
				}
			}

			// The release advances only once it has started, the channel's bit 1 is clear, and the
			// voice does not own its exclusive slot.
			if (voice.releasePosition * 819626183 >= 0 && instrument.releaseEnvelope != null && (soundSourceTable.channelFlags[voice.channel] & 1) == 0 && (voice.slot < 0 || soundSourceTable.voiceSlots[voice.channel][voice.slot] != voice)) {
				if (instrument.releaseSpeed > 0) {
					voice.releasePosition += (int) (128.0D * Math.pow(2.0D, rate * (double) instrument.releaseSpeed) + 0.5D) * -685489929;
				} else {
					voice.releasePosition += -1843364992;
				}

				while (voice.releaseEnvelopeIndex < instrument.releaseEnvelope.length - 2 && voice.releasePosition * 819626183 > (instrument.releaseEnvelope[voice.releaseEnvelopeIndex + 2] & 255) << 8) {
					voice.releaseEnvelopeIndex += 2;
				}

				// The voice ends when the last release point is reached.
				if (instrument.releaseEnvelope.length - 2 == voice.releaseEnvelopeIndex) {
					finished = true;
				}
			}

			// A finished voice fades over clipLevel samples, renders or skips the remaining count,
			// and is then unlinked. Its slot is freed if it was released.
			if (finished) {
				voice.stream.fadeOut(voice.clipLevel);
				if (samples != null) {
					voice.stream.mix(samples, offset, count);
				} else {
					voice.stream.skipSamples(count);
				}

				if (voice.stream.isFinished()) {
					soundSourceTable.stream.mixer.addSource(voice.stream);
				}

				voice.clearReferences();
				if (voice.releasePosition * 819626183 >= 0) {
					HashNode.remove(voice);
					if (voice.slot > 0 && soundSourceTable.voiceSlots[voice.channel][voice.slot] == voice) {
						soundSourceTable.voiceSlots[voice.channel][voice.slot] = null;
					}
				}

				return true;
			} else {
				// A voice that keeps playing ramps to the new volume and second output value over
				// clipLevel samples.
				voice.stream.rampVolume(voice.clipLevel, getVoiceRate(soundSourceTable, voice, 167576027), getVoiceVolumeScaled(soundSourceTable, voice, 1838475002));
				return false;
			}
		}
	}

	@ObfuscatedName("my")
	@ObfuscatedSignature(signature = "(Lma;I)Z")
	public static boolean isPlaying(SoundSourceTable soundSourceTable) {
		if (soundSourceTable == null) {
			return false;
		} else {
			boolean playing;
			synchronized (soundSourceTable.mixer) {
				// True while the sequencer still has events; voice tails may still sound after it
				// turns false.
				playing = soundSourceTable.sequencer.hasMore();
			}

			return playing;
		}
	}

	@ObfuscatedName("pp")
	@ObfuscatedSignature(signature = "(Lma;I)Z")
	public static boolean hasQueuedVoices(SoundSourceTable soundSourceTable) {
		if (soundSourceTable == null) {
			return false;
		} else {
			boolean queued;
			synchronized (soundSourceTable.mixer) {
				// Reports whether voiceCache holds any patch.
				queued = ItemCache.size(soundSourceTable.voiceCache) > 0;
			}
			return queued;
		}
	}

	@ObfuscatedName("qm")
	@ObfuscatedSignature(signature = "(Lma;Lne;I)I")
	private static int getVoicePitch(SoundSourceTable manager, RenderState voice, int garbage) {
		if (manager == null) {
			manager.getPanLeft(voice);
		}

		int basePitch = (voice.slideProgress * voice.slideOffset * 1792906037 >> 12) + voice.pitch;
		// The pitch-wheel offset is (wheel − 8192) × fineTune >> 12. Full up, 16383 with fineTune
		// 256, gives 511, about two semitones.
		int pitch = basePitch + ((manager.channelPanBend[voice.channel] - 8192) * manager.channelFineTune[voice.channel] >> 12);
		ArchiveIndex2 instrument;
		if ((instrument = voice.instrument).vibratoRate > 0 && (instrument.vibratoDepth * -271486323 > 0 || manager.channelVibrato[voice.channel] > 0)) {
			int depth = instrument.vibratoDepth * -271486323 << 2;
			int delay = instrument.vibratoDelay << 1;
			// Vibrato depth fades in linearly until age reaches twice vibratoDelay.
			if (voice.age < delay) {
				depth = depth * voice.age / delay;
			}

			// One sine cycle spans 512 phase units. The channel's coarse vibrato value adds to the
			// instrument depth.
			pitch += (int) ((depth + (manager.channelVibrato[voice.channel] >> 7)) * Math.sin((double) (voice.vibratoPhase * -252955461 & 511) * 0.01227184630308513D));
		}

		int step;
		// Step in 1/256 units: a sample at the mixer rate with pitch 0 gives 256, and each 3072
		// pitch units (12 semitones) doubles it. Values of 0 or below are raised to 1.
		if ((step = (int) ((voice.sound.sampleRate << 8) * Math.pow(2.0D, pitch * 0.0003255208333333333D) / AudioMixer.rate + 0.5D)) <= 0) {
			return 1;
		}

		return step;
	}

	@ObfuscatedName("sk")
	@ObfuscatedSignature(signature = "(Lma;Lne;I)Z")
	public static boolean isVoiceDone(SoundSourceTable table, RenderState voice, int garbage) {
		if (table == null) {
			RenderState target = voice;
			SoundSourceTable owner = table;
			if (target.stream == null && target.pitch * -1090805117 >= 0) {
				HashNode.remove(target);
				if (target.gain * -704590895 > 0 && target == owner.voices[target.volumeEnvelopeIndex * -174819385][target.channel * -812751793]) {
					owner.voiceSlots[target.decayPosition][target.slideOffset * -704590895] = null;
				}
			}
		}

		// A voice without a stream counts as done. If its release has started it is unlinked and
		// its exclusive slot freed.
		if (voice.stream == null) {
			if (voice.releasePosition * 819626183 >= 0) {
				HashNode.remove(voice);
				if (voice.slot > 0 && table.voiceSlots[voice.channel][voice.slot] == voice) {
					table.voiceSlots[voice.channel][voice.slot] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

}
