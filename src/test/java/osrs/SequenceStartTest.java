package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gameserver.GameServer;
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
		GameServer server = OnDemandStartTest.start(folder);
		EffectSource configs = client.cacheArchives[2];
		// Sequences decode from group 12 of archive 2, so wait for the index and that group before
		// get.
		OnDemandStartTest.await(() -> configs.getLoadPercent() == 100 && configs.isGroupReady(12));

		// Sequence 3 as the stand-in serves it: two frames of frame set 5, step 1, priority 5.
		AnimSequence sequence = AnimSequence.get(3);
		assertArrayEquals(new int[]{4, 5}, sequence.frameLengths);
		// Frame ids keep the frame set above bit 16: frame 0 of set 5 is 327680, frame 1 is
		// 327681.
		assertArrayEquals(new int[]{5 << 16, 5 << 16 | 1}, sequence.frameIds);
		assertEquals(5, sequence.priority);

		// A sequence the group lacks keeps the defaults: no frames, priority 99.
		AnimSequence missing = AnimSequence.get(4);
		assertNull(missing.frameIds);
		assertEquals(99, missing.priority);
		server.close();
	}
}
