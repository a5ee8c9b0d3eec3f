/*
 * Part of the game server stand-in: the audio records of its placeholder cache, in the layouts the
 * client's own decoders read, and the packets that ask the client for a sound effect or a song.
 *
 * The cache holds sound effect SOUND (archive SOUNDS: osrs.SoundEffect), the songs SONG (16.7 s)
 * and SAMPLE_SONG (0.5 s) (archive SONGS: standard MIDI files, as osrs.PatchLoader and
 * osrs.MidiSequencer read them), the patches 0 and 1 they play on (archive PATCHES: osrs.SynthPatch) and the sample SAMPLE
 * (archive SAMPLES: osrs.VorbisSample). Patch 0 plays the sound effect, patch 1 the sample.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

public final class Sounds
{
	/** The archives of sound effects, songs, samples and patches. */
	public static final int SOUNDS = 4, SONGS = 6, SAMPLES = 14, PATCHES = 15;

	/** The sound effect, the sample, and the songs on patch 0 and on patch 1. */
	public static final int SOUND = 1, SAMPLE = 1, SONG = 1, SAMPLE_SONG = 2;

	private Sounds()
	{
	}

	/** Puts the audio records into the placeholder cache's groups (GameServer.buildCache). */
	static void addRecords(Map<Integer, TreeMap<Integer, byte[]>> groups)
	{
		GameServer.put(groups, SOUNDS, SOUND, 0, soundEffect(500, 0, 0));
		GameServer.put(groups, PATCHES, 0, 0, patch((SOUND << 2) + 1, 0, 0));
		GameServer.put(groups, PATCHES, 1, 0, patch((SAMPLE << 2) + 2, 0, 0));
		GameServer.put(groups, SAMPLES, SAMPLE, 0, sample());
		GameServer.put(groups, SONGS, SONG, 0, song(0, 16000));
		GameServer.put(groups, SONGS, SAMPLE_SONG, 0, song(1, 480));
	}

	/** The packet that plays sound effect id: its loop count, its delay in cycles and its volume. */
	public static byte[] soundEffectPacket(int id, int loops, int delay, int volume)
	{
		return ByteBuffer.allocate(6).putShort((short) id).put((byte) loops).putShort((short) delay).put((byte) volume).array();
	}

	/** The packet that plays song id (-1 for none) with the fade-out and fade-in delays and durations. */
	public static byte[] songPacket(int id, int outDelay, int outDuration, int inDelay, int inDuration)
	{
		return ByteBuffer.allocate(10).putShort((short) id).putShort((short) outDelay).putShort((short) outDuration)
			.putShort((short) inDelay).putShort((short) inDuration).array();
	}

	/**
	 * A sound effect as osrs.SoundEffect reads it: one track (the other nine absent) of a 440 Hz
	 * sine (pitch envelope: form 2, start and end 440, no points) at volume 16384 (form 0, start
	 * and end 16384, no points), without vibrato, tremolo or gating, one oscillator at 100% (pitch
	 * offset 0 as a packed value, no delay), no echo, lengthMs long from 0, no filter; then the
	 * loop start and end in ms.
	 */
	public static byte[] soundEffect(int lengthMs, int loopStartMs, int loopEndMs)
	{
		ByteBuffer buffer = ByteBuffer.allocate(64);
		buffer.put((byte) 2).putInt(440).putInt(440).put((byte) 0);
		buffer.put((byte) 0).putInt(16384).putInt(16384).put((byte) 0);
		buffer.put((byte) 0).put((byte) 0).put((byte) 0);
		buffer.putShort((short) 100).put((byte) 64).putShort((short) 0).putShort((short) 0);
		buffer.putShort((short) 0).putShort((short) 0);
		buffer.putShort((short) lengthMs).putShort((short) 0);
		buffer.put((byte) 0);
		for (int track = 1; track < 10; ++track)
		{
			buffer.put((byte) 0);
		}
		buffer.putShort((short) loopStartMs).putShort((short) loopEndMs);
		return java.util.Arrays.copyOf(buffer.array(), buffer.position());
	}

	/**
	 * A patch as osrs.SynthPatch reads it (its smarts as single bytes): every note plays the sound
	 * that frequency names ((id << 2) + 1 a sound effect, (id << 2) + 2 a sample; 2 more loops it)
	 * at the sound's own rate on note 60, volume 100, scale 32, centred, in no exclusive slot,
	 * through one instrument. Its volume envelope falls to level 0 at position volumeEnd and its
	 * release envelope from 64 to 0 at position releaseEnd (0 for no such envelope; a position
	 * step is two mixer updates of 10 ms).
	 */
	public static byte[] patch(int frequency, int volumeEnd, int releaseEnd)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Duration runs and value (slot -1), pan runs and value (64), source runs, the instrument's
		// envelope sizes, no volume or pan envelopes, the segment runs.
		for (int value : new int[]{0, 0, 0, 0, 0, releaseEnd > 0 ? 2 : 0, volumeEnd > 0 ? 1 : 0, 0, 0, 0})
		{
			out.write(value);
		}
		// The pitch offsets' low and high bytes: 60 << 8 for every note.
		for (int note = 0; note < 256; ++note)
		{
			out.write(note == 128 ? 60 : 0);
		}
		out.write(frequency >> 8);
		out.write(frequency);
		out.write(99);
		out.write(31);
		if (releaseEnd > 0)
		{
			out.write(64);
			out.write(0);
		}
		if (volumeEnd > 0)
		{
			out.write(volumeEnd - 1);
		}
		if (releaseEnd > 0)
		{
			out.write(releaseEnd - 1);
		}
		// No decay, the envelope speeds (0: one step a mixer update), no vibrato.
		out.write(0);
		out.write(new byte[(releaseEnd > 0 ? 1 : 0) + (volumeEnd > 0 ? 1 : 0)], 0, (releaseEnd > 0 ? 1 : 0) + (volumeEnd > 0 ? 1 : 0));
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * A standard MIDI file of one track (480 ticks a quarter note, 120 beats a minute): channel 0
	 * takes program, then note 60 sounds for ticks (128 to 16383).
	 */
	public static byte[] song(int program, int ticks)
	{
		return midi(0, 0xc0, program, 0, 0x90, 60, 100, 0x80 | ticks >> 7, ticks & 127, 0x80, 60, 64);
	}

	/** A standard MIDI file of one track with the given events, and its end. */
	public static byte[] midi(int... events)
	{
		ByteBuffer buffer = ByteBuffer.allocate(26 + events.length);
		buffer.putInt(0x4d546864).putInt(6).putShort((short) 0).putShort((short) 1).putShort((short) 480);
		buffer.putInt(0x4d54726b).putInt(events.length + 4);
		for (int value : events)
		{
			buffer.put((byte) value);
		}
		buffer.putInt(0x00ff2f00);
		return buffer.array();
	}

	/**
	 * A sample as osrs.VorbisSample reads it: 22050 samples a second, 1024 samples, no loop, blocks
	 * of 256, the setup header and ten audio packets. The setup has two codebooks: book 0 of one
	 * entry (code 0, no values) and book 1 of two one-dimensional entries (codes 0 and 1: the
	 * values 0 and 0.5); one floor (type 1: no partitions, multiplier 1, range 128), one residue
	 * (type 1 over spectrum values 8 to 15, one partition of 8, one class: book 1 in pass 0, book 0
	 * for the classes), one mapping (one submap: floor 0, residue 0) and one mode (short blocks).
	 * Each packet sets the floor flat at 255 (level 1) and spectrum value 8 to 0.5: a tone of
	 * about 730 Hz.
	 */
	static byte[] sample()
	{
		Bits setup = new Bits();
		setup.write(5, 8);
		for (char c : "vorbis".toCharArray())
		{
			setup.write(c, 8);
		}
		setup.write(1, 8);
		setup.write(0x564342, 24).write(1, 16).write(1, 24).write(0, 2).write(0, 5).write(0, 4);
		setup.write(0x564342, 24).write(1, 16).write(2, 24).write(0, 2).write(0, 5).write(0, 5).write(1, 4);
		setup.write(0, 32).write(787 << 21 | 1, 32).write(0, 4).write(0, 1).write(0, 1).write(1, 1);
		setup.write(0, 6).write(0, 16);
		setup.write(0, 6).write(1, 16).write(0, 5).write(0, 2).write(7, 4);
		setup.write(0, 6).write(1, 16).write(8, 24).write(16, 24).write(7, 24).write(0, 6).write(0, 8);
		setup.write(1, 3).write(0, 1).write(1, 8);
		setup.write(0, 6).write(0, 16).write(0, 1).write(0, 1).write(0, 2).write(0, 8).write(0, 8).write(0, 8);
		setup.write(0, 6).write(0, 1).write(0, 16).write(0, 16).write(0, 8);
		byte[] header = setup.toByteArray();

		Bits packet = new Bits();
		packet.write(0, 1).write(1, 1).write(255, 8).write(255, 8).write(0, 1).write(1, 1).write(0, 7);
		byte[] audio = packet.toByteArray();

		ByteBuffer buffer = ByteBuffer.allocate(26 + header.length + 10 * (1 + audio.length));
		buffer.putInt(22050).putInt(1024).putInt(0).putInt(0).put((byte) 0).put((byte) 0x88);
		buffer.putInt(header.length).put(header).putInt(10);
		for (int index = 0; index < 10; ++index)
		{
			buffer.put((byte) audio.length).put(audio);
		}
		return java.util.Arrays.copyOf(buffer.array(), buffer.position());
	}

	/** Bits written least significant first, as osrs.BitReader reads them. */
	static final class Bits
	{
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private int current, count;

		Bits write(int value, int bits)
		{
			for (int bit = 0; bit < bits; ++bit)
			{
				current |= (value >>> bit & 1) << count;
				if (++count == 8)
				{
					bytes.write(current);
					current = 0;
					count = 0;
				}
			}
			return this;
		}

		byte[] toByteArray()
		{
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			all.write(bytes.toByteArray(), 0, bytes.size());
			if (count > 0)
			{
				all.write(current);
			}
			return all.toByteArray();
		}
	}
}
