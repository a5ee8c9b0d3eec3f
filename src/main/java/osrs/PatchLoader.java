package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;

/**
 * A song: its MIDI file and, for every patch the song plays, a FlagSet (keyed by the patch id) of
 * the notes it plays on it, sized by the tick of the patch's first note so that the patches heard
 * first load first. Patch ids follow SoundSourceTable: bank select 0 and 32 give the bank bits,
 * and a program change adds the program; channel 9 starts on patch 128.
 */
@ObfuscatedName("nx")
public class PatchLoader {

	// The standard MIDI file.
	byte[] data;

	// FlagSet per patch id.
	ItemCache songs = new ItemCache(16);

	PatchLoader(byte[] data) {
		this.data = data;
		Buffer buffer = new Buffer(data);
		// In a standard MIDI header the track count sits at byte 10. Skipping the 2 division bytes
		// lands at 14, the first chunk.
		buffer.offset = 10;
		int trackCount = buffer.readUShort();
		buffer.offset += 2;
		// Every channel message of every track as {tick, message}, in tick order.
		ArrayList events = new ArrayList();

		// Stops when a chunk header's 8 bytes no longer fit. Only MTrk chunks count as tracks;
		// other chunks are skipped by their length.
		for (int track = 0; track < trackCount && buffer.offset + 8 <= data.length; ) {
			int chunkId = buffer.readInt();
			int end = buffer.readInt() + buffer.offset;
			// "MTrk" chunk header
			if (chunkId == 1297379947) {
				MidiSequencer sequencer = new MidiSequencer();
				sequencer.stream = buffer;
				// Single-entry arrays: the sequencer reads one track, always at index 0.
				sequencer.trackIds = new int[1];
				sequencer.trackTimes = new int[1];

				while (buffer.offset < end) {
					sequencer.readTrackLength(0);
					int event = MidiSequencer.readEvent(sequencer, 0);
					// A result of 1 stops reading this track.
					if (event == 1) {
						break;
					}

					if ((event & 128) != 0) {
						events.add(new int[]{sequencer.trackTimes[0], event});
					}
				}

				++track;
			}

			// Jumping to the chunk's stated end keeps chunks aligned even when reading stopped
			// early.
			buffer.offset = end;
		}

		// List.sort is stable, so events at the same tick keep their track order.
		events.sort((first, second) -> ((int[]) first)[0] - ((int[]) second)[0]);
		int[] banks = new int[16];
		int[] patches = new int[16];
		// Channel 9 is the General MIDI percussion channel, so its patches start at 128.
		banks[9] = 128;
		patches[9] = 128;

		for (int index = 0; index < events.size(); ++index) {
			int tick = ((int[]) events.get(index))[0];
			int message = ((int[]) events.get(index))[1];
			int status = message & 240;
			int channel = message & 15;
			// The message packs the status in bits 0-7, the first data byte in bits 8-14 and the
			// second in bits 16-22.
			int data1 = message >> 8 & 127;
			if (status == 176 && data1 == 0) {
				// Bank MSB goes into bits 14-20 and the LSB bits are kept. For example, MSB 1, LSB
				// 0 and program 5 give patch 16389.
				banks[channel] = ((message >> 16 & 127) << 14) + (banks[channel] & ~0x1fc000);
			} else if (status == 176 && data1 == 32) {
				// Bank LSB goes into bits 7-13 and the MSB bits are kept.
				banks[channel] = ((message >> 16 & 127) << 7) + (banks[channel] & ~0x3f80);
			} else if (status == 192) {
				// The patch is fixed at the program change. A later bank select counts only from
				// the next program change.
				patches[channel] = banks[channel] + data1;
			} else if (status == 144 && (message >> 16 & 127) > 0) {
				FlagSet song = (FlagSet) this.songs.get((long) patches[channel]);
				if (song == null) {
					// Events are sorted, so the first note seen is the patch's earliest tick.
					song = new FlagSet(tick);
					ItemCache.put(this.songs, song, (long) patches[channel]);
				}

				// The note number is 0-127.
				song.bits.set(data1);
			}
		}
	}

	// The song in the archive's file, or null while the file is not loaded.
	static PatchLoader loadSong(CacheIndex archive, int groupId, int fileId) {
		byte[] data = archive.loadFileWithOverlay(groupId, fileId);
		return data == null ? null : new PatchLoader(data);
	}
}
