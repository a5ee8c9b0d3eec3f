package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gameserver.Actors;
import gameserver.GameServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens its own server and client, so nothing carries over from other tests.
 */
public class ActorOverlaysStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartOverheadTextAndHealthBarsAreLaidOutOverThePlayersInView() throws Exception
	{
		GameServer server = OnDemandStartTest.start(folder);
		OnDemandStartTest.await(() -> server.sessionCount() == 1);
		Actors actors = new Actors();
		server.send(ServerPacket.PLAYER_INIT, actors.init(1, 0, 50, 50));

		// Two players on one tile say something; the second has a health bar at 10 of 30 (for 500
		// cycles).
		server.send(ServerPacket.PLAYER_INFO, actors.place(2, 52, 52).place(3, 52, 52)
			.block(2, Actors.OVERHEAD_TEXT, Actors.overheadText("Hello"))
			.block(3, Actors.OVERHEAD_TEXT, Actors.overheadText("Hi"))
			.block(3, Actors.HITS, Actors.hits(new int[0][], new int[][]{{0, 500, 0, 10, 10}})).update());
		// Waits for the second label and a laid-out x before reading, since both are set during a
		// frame.
		OnDemandStartTest.await(() -> "Hi".equals(client.field641[1]) && client.field631[0] > 0);

		// Both labels stand over the tile, the second pushed up above the first (read once a
		// frame's layout has run: each frame sets both at the tile, then pushes the second up).
		assertEquals("Hello", client.field641[0]);
		assertEquals(client.field631[0], client.field631[1]);
		OnDemandStartTest.await(() -> client.field723[0] - client.field633[0] == client.field723[1]);
		// The label's x must fall inside the main buffer's width, so it was placed on screen.
		assertTrue(client.field631[0] > 0 && client.field631[0] < client.mainBuffer.width);

		// The bar is drawn centred over them: 10 pixels of green and 20 of red, 5 high.
		OnDemandStartTest.await(() -> count(65280) == 50 && count(16711680) == 100);
		server.close();
	}

	/**
	 * Counts pixels of one RGB colour in the main buffer; the top byte is masked off. A bar 10
	 * wide and 5 high in green gives 10 * 5 = 50, and 20 by 5 in red gives 100.
	 */
	private static int count(int color)
	{
		// Counts a copy of the array, not the one being drawn into.
		int[] pixels = client.mainBuffer.pixels.clone();
		int n = 0;
		for (int pixel : pixels)
		{
			if ((pixel & 0xffffff) == color)
			{
				++n;
			}
		}
		return n;
	}
}
