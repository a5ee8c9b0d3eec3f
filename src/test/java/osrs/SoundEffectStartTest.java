package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import gameserver.Sounds;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundEffectStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartASoundEffectTheServerAsksForIsSynthesisedAndMixedAfterItsDelay() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		AudioStartTest.Device device = AudioStartTest.start(server, folder);
		// Half a second with nothing queued must leave the device silent.
		Thread.sleep(500);
		assertEquals(0, device.loudest);

		// Sound SOUND (a 440 Hz sine at 16384 of 32767: 64 in 8-bit samples) after 25 cycles, at
		// volume 255 and the full sound effect volume (127): the mixer scales samples by 255 << 8.
		server.send(ServerPacket.SOUND_EFFECT, Sounds.soundEffectPacket(Sounds.SOUND, 0, 25, 255));
		// The delay of 25 cycles keeps the sound queued long enough to be seen here.
		OnDemandStartTest.await(() -> client.queuedSoundCount == 1);
		OnDemandStartTest.await(() -> device.loudest > 0);
		assertEquals(0, client.queuedSoundCount);
		// 64 * 255 << 8 = 4177920, allowing one 8-bit sample step, 255 << 8, either way.
		assertEquals(64 * 255 << 8, device.loudest, 255 << 8);
		server.close();
	}
}
