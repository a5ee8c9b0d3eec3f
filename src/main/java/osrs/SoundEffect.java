/*
 * Decodes a synthesized sound effect of up to ten tracks from a buffer and renders it to 8-bit PCM
 * at 22050 samples per second. The private constructor reads each track's envelopes, keys, timing
 * and filter, and load builds an effect from cache file bytes. toSample mixes the tracks with
 * mixTracks and turns the loop points from milliseconds into sample indices. queue separately
 * appends a server-requested sound to the client's sound arrays.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bg")
public class SoundEffect {

    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature="[Lcu;")
    SoundTrack[] tracks;
    @ObfuscatedName("ao")
    int loopEnd;
    @ObfuscatedName("az")
    int loopStart;

    {
        this.tracks = new SoundTrack[10];
    }

    @ObfuscatedSignature(signature="(Lvy;)V")
    private SoundEffect(Buffer buffer) {
        for (int index = 0; index < 10; ++index) {
            // A nonzero var-int marks a present track; stepping the offset back one byte lets the
            // envelope decoder read that byte again as its own start, while zero leaves the slot
            // null.
            if (Buffer.readVarInt(buffer) != 0) {
                --buffer.offset;
                this.tracks[index] = new SoundTrack();
                SoundTrack track = this.tracks[index];
                track.pitch = new SoundEnvelope();
                SoundEnvelope.decode(track.pitch, buffer);
                track.volume = new SoundEnvelope();
                SoundEnvelope.decode(track.volume, buffer);
                // Each optional envelope pair uses the same test-and-step-back pattern; an absent
                // pair leaves both fields unset.
                if (Buffer.readVarInt(buffer) != 0) {
                    --buffer.offset;
                    track.pitchModifier = new SoundEnvelope();
                    SoundEnvelope.decode(track.pitchModifier, buffer);
                    track.pitchModifierAmplitude = new SoundEnvelope();
                    SoundEnvelope.decode(track.pitchModifierAmplitude, buffer);
                }
                if (Buffer.readVarInt(buffer) != 0) {
                    --buffer.offset;
                    track.volumeModifier = new SoundEnvelope();
                    SoundEnvelope.decode(track.volumeModifier, buffer);
                    track.volumeModifierAmplitude = new SoundEnvelope();
                    SoundEnvelope.decode(track.volumeModifierAmplitude, buffer);
                }
                if (Buffer.readVarInt(buffer) != 0) {
                    --buffer.offset;
                    track.release = new SoundEnvelope();
                    SoundEnvelope.decode(track.release, buffer);
                    track.attack = new SoundEnvelope();
                    SoundEnvelope.decode(track.attack, buffer);
                }
                int key;
                // Reads at most 10 entries and stops early at a zero key; the zero key is
                // consumed.
                for (int slot = 0; slot < 10 && (key = buffer.readUShort()) != 0; ++slot) {
                    track.keys[slot] = key;
                    track.values[slot] = Buffer.readSmartInt(buffer);
                    track.offsets[slot] = buffer.readUShort();
                }
                track.startOffset = buffer.readUShort();
                track.endOffset = buffer.readUShort();
                track.start = buffer.readShort();
                track.duration = buffer.readShort();
                track.filter = new SoundFilter();
                track.filterEnvelope = new SoundEnvelope();
                SoundFilter filter = track.filter;
                SoundEnvelope envelope = track.filterEnvelope;
                // both pair counts are packed into one byte, high nibble first
                int packedPairs = Buffer.readVarInt(buffer);
                // E.g. packedPairs 0x23 gives 2 pairs in direction 0 and 3 in direction 1.
                filter.pairs[0] = packedPairs >> 4;
                filter.pairs[1] = packedPairs & 0xF;
                if (packedPairs != 0) {
                    filter.unity[0] = buffer.readShort();
                    filter.unity[1] = buffer.readShort();
                    int changedMask = Buffer.readVarInt(buffer);
                    // The start values of every pair are read first, for both directions, before
                    // any end values.
                    for (int direction = 0; direction < 2; ++direction) {
                        for (int pair = 0; pair < filter.pairs[direction]; ++pair) {
                            filter.phases[direction][0][pair] = buffer.readShort();
                            filter.magnitudes[direction][0][pair] = buffer.readShort();
                        }
                    }
                    for (int direction = 0; direction < 2; ++direction) {
                        for (int pair = 0; pair < filter.pairs[direction]; ++pair) {
                            // Bit (direction × 4 + pair) of changedMask says whether the end value
                            // is stored; e.g. direction 1, pair 2 tests bit 6.
                            if ((changedMask & 1 << (direction << 2) << pair) != 0) {
                                filter.phases[direction][1][pair] = buffer.readShort();
                                filter.magnitudes[direction][1][pair] = buffer.readShort();
                            } else {
                                // Pairs without stored end values copy their start values, so both
                                // ends are equal.
                                filter.phases[direction][1][pair] = filter.phases[direction][0][pair];
                                filter.magnitudes[direction][1][pair] = filter.magnitudes[direction][0][pair];
                            }
                        }
                    }
                    // Segment data is present only when some pair or the unity value differs
                    // between the two ends.
                    if (changedMask != 0 || filter.unity[1] != filter.unity[0]) {
                        envelope.decodeSegments(buffer);
                    }
                } else {
                    // With no pairs nothing else is read, and both unity values are zeroed.
                    int[] unity = filter.unity;
                    filter.unity[1] = 0;
                    unity[0] = 0;
                }
            }
        }
        // The loop points follow all ten slots and are read even when every slot is empty.
        this.loopStart = buffer.readShort();
        this.loopEnd = buffer.readShort();
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature="()Lbc;")
    public final PcmSound toSample() {
        byte[] samples = this.mixTracks();
        // Loop points convert from milliseconds to samples, e.g. 500 ms → 11025.
        return new PcmSound(22050, samples, this.loopStart * 22050 / 1000, this.loopEnd * 22050 / 1000);
    }

    @ObfuscatedName("ao")
    private byte[] mixTracks() {
        // The output length is the latest track end, start + duration; e.g. start 100 and duration
        // 200 give 300 ms, or 6615 samples.
        int totalLength = 0;
        for (int index = 0; index < 10; ++index) {
            if (this.tracks[index] != null && this.tracks[index].start + this.tracks[index].duration > totalLength) {
                totalLength = this.tracks[index].start + this.tracks[index].duration;
            }
        }
        // With no tracks, or only zero-length ones, an empty array is returned.
        if (totalLength == 0) {
            return new byte[0];
        }
        int sampleCount = totalLength * 22050 / 1000;
        byte[] output = new byte[sampleCount];
        for (int index = 0; index < 10; ++index) {
            if (this.tracks[index] != null) {
                int trackSamples = this.tracks[index].start * 22050 / 1000;
                int offset = this.tracks[index].duration * 22050 / 1000;
                int[] rendered = this.tracks[index].render(trackSamples, this.tracks[index].start);
                for (int sample = 0; sample < trackSamples; ++sample) {
                    int mixed;
                    // clamp to the signed byte range
                    if (((mixed = (rendered[sample] >> 8) + output[sample + offset]) + 128 & ~0xFF) != 0) {
                        mixed = mixed >> 31 ^ 0x7F;
                    }
                    output[sample + offset] = (byte) mixed;
                }
            }
        }
        return output;
    }

    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature="(Lpq;II)Lbg;")
    public static SoundEffect load(CacheIndex index, int groupId, int fileId) {
        byte[] data;
        // Returns null when the file cannot be loaded; otherwise the bytes are decoded at once.
        return (data = index.loadFileWithOverlay(groupId, fileId)) == null ? null : new SoundEffect(new Buffer(data));
    }

    // Queues the sound effect the server asks for (client.handlePacket, ServerPacket.SOUND_EFFECT):
    // its id, loop count, delay in cycles and volume, with no source and no position, as
    // ZoneSize.playSoundAt queues a sound; client.playQueuedSounds plays it each cycle.
    static void queue(Buffer buffer) {
        // Requests beyond 50 waiting sounds are not queued.
        if (client.queuedSoundCount < 50) {
            client.soundIds[client.queuedSoundCount] = buffer.readUnsignedShort();
            client.soundLoopCounts[client.queuedSoundCount] = buffer.readUnsignedByte();
            client.soundDurations[client.queuedSoundCount] = buffer.readUnsignedShort();
            client.soundVolumes[client.queuedSoundCount] = buffer.readUnsignedByte();
            client.soundSources[client.queuedSoundCount] = null;
            client.soundPositions[client.queuedSoundCount] = 0;
            ++client.queuedSoundCount;
        }
    }
}
