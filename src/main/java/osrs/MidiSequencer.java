package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Reads a standard MIDI file for SoundSourceTable: the read position, the tick of the next event
 * and the running status of every track, and the song time of a tick under the current tempo.
 * Song time counts tempo units (microseconds per quarter note) per tick.
 */
@ObfuscatedName("mu")
public class MidiSequencer {

	// The file being read; its offset is the selected track's read position.
	Buffer stream = new Buffer((byte[]) null);

	// Ticks per quarter note.
	int division;

	// Microseconds per quarter note.
	int tempo;

	// Offset of each track's first event; null while no song is loaded.
	int[] trackStarts;

	// Read position of each track, -1 once the track has ended.
	int[] trackPositions;

	// Tick of each track's next event.
	int[] trackTimes;

	// Running status of each track.
	int[] trackIds;

	// Tick of the last tempo change, and the song time at that tick.
	int currentTick;

	long currentTime;

	MidiSequencer() {
	}

	// Drops the song.
	final void clear() {
		// tempo, division and currentTick keep their values.
		this.stream.array = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTimes = null;
		this.trackIds = null;
		this.currentTime = 0L;
	}

	// Whether a song is loaded.
	final boolean hasMore() {
		return this.trackStarts != null;
	}

	final void selectTrack(int track) {
		this.stream.offset = this.trackPositions[track];
	}

	final void advanceTrack(int track) {
		this.trackPositions[track] = this.stream.offset;
	}

	// Marks the selected track as ended; advanceTrack stores it.
	final void endTrack() {
		// -1 marks the end; nextTrack and hasEnded skip any negative position.
		this.stream.offset = -1;
	}

	// Reads the delta time before the selected track's next event.
	final void readTrackLength(int track) {
		// Delta times add up, so trackTimes holds the absolute tick of the track's next event.
		this.trackTimes[track] += Buffer.readVarInt(this.stream);
	}

	// The track whose next event comes first; ties go to the lower track.
	final int nextTrack() {
		int next = 0;
		// If every track has ended, track 0 comes back, so check hasEnded first.
		int time = Integer.MAX_VALUE;

		for (int track = 0; track < this.trackTimes.length; ++track) {
			if (this.trackPositions[track] >= 0 && this.trackTimes[track] < time) {
				next = track;
				time = this.trackTimes[track];
			}
		}

		return next;
	}

	final boolean hasEnded() {
		for (int track = 0; track < this.trackPositions.length; ++track) {
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}

		return true;
	}

	// Song time of a tick at or after the last tempo change.
	final long nextTime(int tick) {
		// Widened to long before multiplying: 5000 ticks * 500000 would overflow int. 96 ticks at
		// tempo 500000 add 48,000,000.
		return this.currentTime + (long) (tick - this.currentTick) * (long) this.tempo;
	}

	// Restarts every track from its start, with the song's tick 0 at the given song time.
	final void seek(long time) {
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.trackTimes[track] = 0;
			this.trackIds[track] = 0;
			this.stream.offset = this.trackStarts[track];
			// Each track starts with the delta of its first event already read.
			this.readTrackLength(track);
			this.trackPositions[track] = this.stream.offset;
		}

		this.currentTick = 0;
		this.currentTime = time;
	}

	/**
	 * Reads the selected track's next event: a channel message packed as status | data1 << 8 |
	 * data2 << 16, 1 for the end of the track, or 0 for any other meta or system event (a tempo
	 * change is applied here).
	 */
	static int readEvent(MidiSequencer sequencer, int track) {
		Buffer stream = sequencer.stream;
		// Java bytes are signed, so a byte with its top bit set, which is a status byte, reads
		// below 0.
		int status = stream.array[stream.offset];
		if (status < 0) {
			status &= 255;
			++stream.offset;
			// Only channel statuses below 240 become running status; meta and system statuses do
			// not.
			if (status < 240) {
				sequencer.trackIds[track] = status;
			}
		} else {
			// Running status: a data byte reuses the track's last channel status and is not
			// consumed here.
			status = sequencer.trackIds[track];
		}

		if (status == 240 || status == 247) {
			// System exclusive data is skipped by its length.
			stream.offset += Buffer.readVarInt(stream);
			return 0;
		} else if (status == 255) {
			int type = stream.readUByte();
			int length = Buffer.readVarInt(stream);
			int end = stream.offset + length;
			if (type == 47) {
				stream.offset = end;
				return 1;
			}

			// The song time up to this tick is fixed under the old tempo before the new tempo
			// applies.
			if (type == 81 && length >= 3) {
				int tick = sequencer.trackTimes[track];
				sequencer.currentTime = sequencer.nextTime(tick);
				sequencer.currentTick = tick;
				sequencer.tempo = stream.readMedium();
			}

			// Jumping to end skips any bytes of the event left unread.
			stream.offset = end;
			return 0;
		} else {
			int data1 = stream.readUByte();
			// Program change (192) and channel pressure (208) carry one data byte.
			int data2 = (status & 224) == 192 ? 0 : stream.readUByte();
			// Status 144, data 60 and 100 pack to 144 | 15360 | 6553600 = 6569104.
			return status | data1 << 8 | data2 << 16;
		}
	}
}
