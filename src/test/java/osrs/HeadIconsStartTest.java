package osrs;

import static org.junit.Assert.assertEquals;

import gameserver.Actors;
import gameserver.GameServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeadIconsStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartASkulledPrayingPlayerHasItsLabelAndBothIconsDrawn() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		HostFrames host = HostFrames.start(OnDemandStartTest.settings(folder, server.getPort()));
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		// What the start reported (a missing sound device) stays the whole report.
		List<Throwable> atStart = new ArrayList<>(host.errors);
		Actors actors = new Actors();
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 50, 50));

		// Player 2, south of the local player, with skull icon 1 and prayer icon 0, says something.
		server.send(ServerPacket.PLAYER_INFO, actors.place(2, 50, 48)
			.block(2, Actors.APPEARANCE, Actors.appearance("Bob", 3, 1, 0))
			.block(2, Actors.OVERHEAD_TEXT, Actors.overheadText("Hello")).update());
		OnDemandStartTest.await(() -> "Hello".equals(client.field641[0]));

		// The frame handed to the host holds both icons whole (the stand-in's 24 x 24 boxes: grey
		// skulls, blue prayers) and the label (yellow glyph boxes, the middle one at its centre),
		// and nothing was reported.
		OnDemandStartTest.await(() -> host.frame != null && count(host.frame, 0xc0c0c0) == 576 && count(host.frame, 0x3050ff) == 576);
		// The label is checked 5 pixels above the point held in field631 and field723.
		assertEquals(0xffff00, host.pixel(client.field631[0], client.field723[0] - 5) & 0xffffff);
		assertEquals(atStart, host.errors);
		server.close();
	}

	private static int count(int[] frame, int color)
	{
		// Only the low 24 colour bits are compared; the top byte is masked off.
		return (int) Arrays.stream(frame).filter(pixel -> (pixel & 0xffffff) == color).count();
	}
}
