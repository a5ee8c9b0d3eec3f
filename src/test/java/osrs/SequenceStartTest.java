package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SequenceStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartSequencesDecodeFromTheServedConfigArchive() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		EffectSource configs = client.field584[2];
		OnDemandStartTest.await(() -> configs.getLoadPercent() == 100 && configs.isGroupReady(12));

		// Sequence 3 as the stand-in serves it: three frames of frame set 7, step 1, priority 5.
		AnimSequence sequence = AnimSequence.get(3);
		assertArrayEquals(new int[]{4, 5, 6}, sequence.frameLengths);
		assertArrayEquals(new int[]{7 << 16, 7 << 16 | 1, 7 << 16 | 2}, sequence.frameIds);
		assertEquals(5, sequence.priority);

		// A sequence the group lacks keeps the defaults: no frames, priority 99.
		AnimSequence missing = AnimSequence.get(4);
		assertNull(missing.frameIds);
		assertEquals(99, missing.priority);
		server.close();
	}
}
