package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import gameserver.Sounds;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SampleStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartASongOnASamplePatchDecodesTheVorbisSampleAndPlaysIt() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		AudioStartTest.Device device = AudioStartTest.start(server, folder);

		// Song SAMPLE_SONG: note 60 on patch 1, which plays the Vorbis-coded sample SAMPLE at its own rate.
		server.send(ServerPacket.SONG, Sounds.songPacket(Sounds.SAMPLE_SONG, 0, 0, 0, 0));
		// Any non-zero output shows the song is playing before it is inspected.
		OnDemandStartTest.await(() -> device.loudest > 0);
		Effect song = (Effect) EffectRegistry.sampleQueues.get(0);
		assertEquals(Sounds.SAMPLE_SONG, song.groupId);
		assertTrue(song.loaded && song.started);
		// Pending decode tasks must finish before the sample's data is read.
		OnDemandStartTest.await(() -> EffectRegistry.pendingTasks.isEmpty());

		// The sample decoded to the stand-in's tone: 1024 samples of amplitude 64 (0.5 of 128).
		PcmSound sample = song.soundLoader.getRegion(Sounds.SAMPLE, 0).getValue();
		// Samples are signed bytes, so the peak is taken by absolute value.
		int loudest = 0;
		for (byte value : sample.samples)
		{
			loudest = Math.max(loudest, Math.abs(value));
		}
		assertEquals(1024, sample.samples.length);
		assertEquals(64, loudest);
		server.close();
	}
}
