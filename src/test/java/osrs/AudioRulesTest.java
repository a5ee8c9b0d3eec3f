package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gameserver.Sounds;
import org.junit.Before;
import org.junit.Test;

public class AudioRulesTest
{
	@Before
	public void rate()
	{
		// All counts below rest on 22050 frames a second.
		AudioMixer.rate = 22050;
	}

	// An archive whose group g holds one file, groups[g] (none where it is null), already loaded.
	static EffectSource archive(byte[]... groups)
	{
		// Entries are set directly, so nothing is fetched; a file count of 1 marks each group's
		// one file.
		EffectSource archive = new EffectSource(null, null, new OnDemandLoader(), 7, false, false, false, false, false);
		archive.entries = new Object[groups.length][];
		archive.fileCounts = new int[groups.length];
		for (int group = 0; group < groups.length; ++group)
		{
			if (groups[group] != null)
			{
				archive.entries[group] = new Object[]{groups[group]};
				archive.fileCounts[group] = 1;
			}
		}
		return archive;
	}

	// The loudest sample each block of 256 frames of count the stream mixes.
	static int[] mix(AudioStream stream, int count)
	{
		// Frames past the last whole block are not mixed: 22050 * 7 / 10 = 15435 frames gives 60
		// blocks.
		int[] loudest = new int[count / 256];
		for (int block = 0; block < loudest.length; ++block)
		{
			// A zeroed buffer each block, so the loudest value is this block's alone.
			int[] samples = new int[256];
			stream.mix(samples, 0, 256);
			for (int sample : samples)
			{
				loudest[block] = Math.max(loudest[block], Math.abs(sample));
			}
		}
		return loudest;
	}

	// The player with the song loaded on patch 0 (that patch), playing sound effect 1 (100 ms
	// long, its whole length looping).
	static SoundSourceTable play(byte[] song, byte[] patch)
	{
		SoundSourceTable player = new SoundSourceTable(new AudioMixer());
		PatchLoader loader = new PatchLoader(song);
		assertTrue(player.prepareSounds(loader, archive(patch), new RegionLoader(archive(null, Sounds.soundEffect(100, 0, 100)), null)));
		player.loadSong(loader, false);
		return player;
	}

	// Note 60 from tick 0 to offTick on program 0, and the song going on to tick 960 (1 s).
	static byte[] song(int offTick)
	{
		// Delta times are two-byte variable-length quantities: 480 is written 0x83, 0x60.
		return Sounds.midi(0, 0xc0, 0, 0, 0x90, 60, 100, 0x80 | offTick >> 7, offTick & 127, 0x80, 60, 64,
			0x80 | (960 - offTick) >> 7, 960 - offTick & 127, 0xb0, 7, 100);
	}

	@Test
	public void aLoopingVoiceSoundsPastItsSoundUntilItsNoteOffThenFadesOverItsRelease()
	{
		// Released at 500 ms; the release envelope falls to 0 at position 5 (11 updates of 10 ms).
		SoundSourceTable player = play(song(480), Sounds.patch((1 << 2) + 3, 0, 5));
		int[] loudest = mix(player, 22050 * 7 / 10);
		// A block is about 11.6 ms: blocks 13 to 42 span about 150 to 500 ms, well past the 100 ms
		// sound.
		for (int block = 13; block < 43; ++block)
		{
			assertTrue(loudest[block] > 0);
		}
		// Block 45 (about 522 ms) is within the release and quieter than block 40. The last block,
		// 59 (about 685 ms), is past its end at about 610 ms.
		assertTrue(loudest[45] > 0 && loudest[45] < loudest[40]);
		assertEquals(0, loudest[loudest.length - 1]);
		assertTrue(SoundSourceTable.isPlaying(player));
	}

	@Test
	public void aHeldVoiceEndsAtItsVolumeEnvelopesEndOrWithoutLoopAtItsSoundsEnd()
	{
		// The volume envelope reaches level 0 at position 5; the unlooped sound ends at 100 ms.
		for (SoundSourceTable player : new SoundSourceTable[]{play(song(960), Sounds.patch((1 << 2) + 3, 5, 0)), play(song(960), Sounds.patch((1 << 2) + 1, 0, 0))})
		{
			int[] loudest = mix(player, 22050 / 2);
			assertTrue(loudest[0] > 0);
			// Block 15 starts at about 174 ms, after both voices have ended.
			for (int block = 15; block < loudest.length; ++block)
			{
				assertEquals(0, loudest[block]);
			}
			// Still playing though silent: the song runs to 1 s and only about 0.5 s is mixed.
			assertTrue(SoundSourceTable.isPlaying(player));
		}
	}

	@Test
	public void anEmptySongEndsAtItsFirstMixInSilence()
	{
		SoundSourceTable player = play(Sounds.midi(), Sounds.patch((1 << 2) + 1, 0, 0));
		assertTrue(SoundSourceTable.isPlaying(player));
		assertEquals(0, mix(player, 256)[0]);
		assertFalse(SoundSourceTable.isPlaying(player));
	}

	@Test
	public void aSoundEffectPlaysOnceThenItsLoopTheLoopCountTimes()
	{
		// 100 ms: 2205 samples, the loop from 20 to 60 ms: samples 441 to 1323.
		PcmSound sound = SoundEffect.load(archive(null, Sounds.soundEffect(100, 20, 60)), 1, 0).toSample();
		for (int loops = 0; loops < 3; ++loops)
		{
			RawPcmStream stream = RawPcmStream.createStreamAtVolume(sound, 100, 255);
			stream.setLoopCount(loops);
			int[] samples = new int[5000];
			stream.mix(samples, 0, samples.length);
			int end = 0;
			for (int index = 0; index < samples.length; ++index)
			{
				end = samples[index] != 0 ? index + 1 : end;
			}
			// Each pass over the loop adds 882 samples: 2205, 3087, then 3969, within 3.
			assertEquals(2205 + loops * 882, end, 3);
			assertTrue(stream.isFinished());
		}
	}
}
