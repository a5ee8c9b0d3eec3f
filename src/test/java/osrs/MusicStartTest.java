package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;
import gameserver.Sounds;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MusicStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartASongTheServerAsksForLoadsWithItsPatchAndPlaysThroughTheSynthesiser() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		AudioStartTest.Device device = AudioStartTest.start(server, folder);

		// Song SONG: note 60 on patch 0, which plays sound effect SOUND at its own rate.
		server.send(ServerPacket.SONG, Sounds.songPacket(Sounds.SONG, 0, 0, 0, 0));
		// A sample level above 0 at the device shows the song reached the output.
		OnDemandStartTest.await(() -> device.loudest > 0);
		Effect song = (Effect) EffectRegistry.sampleQueues.get(0);
		assertEquals(Sounds.SONG, song.groupId);
		assertTrue(song.loaded && song.started);
		// The song's loading tasks drain before it is stopped.
		OnDemandStartTest.await(() -> EffectRegistry.pendingTasks.isEmpty());

		// No song: the music stops long before the song's 16.7 s end.
		server.send(ServerPacket.SONG, Sounds.songPacket(-1, 0, 0, 0, 0));
		OnDemandStartTest.await(() -> !SoundSourceTable.isPlaying(song.player));
		// Stopping also empties the sample queues.
		assertTrue(EffectRegistry.sampleQueues.isEmpty());
		server.close();
	}
}
