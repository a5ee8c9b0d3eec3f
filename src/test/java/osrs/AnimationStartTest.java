package osrs;

import static org.junit.Assert.assertArrayEquals;

import gameserver.GameServer;
import net.runelite.client.Host;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnimationStartTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromTheStartASequenceMovesACopyOfAModelByItsServedFrames() throws Exception
	{
		GameServer server = new GameServer("localhost", 0);
		server.start();
		new Host(OnDemandStartTest.settings(folder, server.getPort())).getClient().start();
		OnDemandStartTest.await(() -> client.field496 != 25);

		// Three vertices in vertex groups 1, 2 and 3.
		Model model = new Model();
		model.verticesCount = 3;
		model.verticesX = new int[]{10, 20, 30};
		model.verticesY = new int[]{0, 0, 0};
		model.verticesZ = new int[]{5, 5, 5};
		model.vertexGroups = new int[][]{{}, {0}, {1}, {2}};

		// Sequence 3's first frame (frame 0 of the served frame set) moves groups 1 and 2 by (4, -2, 0).
		AnimSequence sequence = AnimSequence.get(3);
		Model moved = sequence.applyFrame(model, 0);
		assertArrayEquals(new int[]{14, 24, 30}, moved.verticesX);
		assertArrayEquals(new int[]{-2, -2, 0}, moved.verticesY);
		// The model given is left as it was, and the second frame moves nothing.
		assertArrayEquals(new int[]{10, 20, 30}, model.verticesX);
		assertArrayEquals(new int[]{10, 20, 30}, sequence.applyFrame(model, 1).verticesX);
		server.close();
	}
}
