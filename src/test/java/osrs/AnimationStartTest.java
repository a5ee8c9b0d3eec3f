package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gameserver.GameServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Sequences the stand-in serves, played on a model once the program has started and loaded. */
public class AnimationStartTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	static GameServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = OnDemandStartTest.start(folder);
		// The interface loader is made at the loading's last step, once every archive is in.
		OnDemandStartTest.await(() -> WidgetLoader.instance != null);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.close();
	}

	/** Three vertices in vertex groups 1, 2 and 3. */
	static Model model()
	{
		Model model = new Model();
		model.verticesCount = 3;
		model.verticesX = new int[]{10, 20, 30};
		model.verticesY = new int[]{0, 0, 0};
		model.verticesZ = new int[]{5, 5, 5};
		// Group 0 holds no vertex; each of groups 1 to 3 holds one.
		model.vertexGroups = new int[][]{{}, {0}, {1}, {2}};
		return model;
	}

	@Test
	public void fromTheStartASequenceMovesACopyOfAModelByItsServedFrames()
	{
		Model model = model();
		// Sequence 3's first frame (frame 0 of the served frame set) moves groups 1 and 2 by (4, -2, 0).
		AnimSequence sequence = AnimSequence.get(3);
		Model moved = sequence.applyFrame(model, 0);
		// Groups 1 and 2 move by 4: 10 and 20 become 14 and 24, while vertex 2, in group 3, stays
		// at 30.
		assertArrayEquals(new int[]{14, 24, 30}, moved.verticesX);
		assertArrayEquals(new int[]{-2, -2, 0}, moved.verticesY);
		// The model given is left as it was, and the second frame moves nothing.
		assertArrayEquals(new int[]{10, 20, 30}, model.verticesX);
		assertArrayEquals(new int[]{10, 20, 30}, sequence.applyFrame(model, 1).verticesX);
	}

	@Test
	public void fromTheStartAMayaSequencePosesItsSkeletonsBoneByTheServedCurve() throws Exception
	{
		// Sequence 6 plays the served maya animation: its skeleton's one bone moves along x by the
		// curve 2 * time - 19, at the time of the frame plus the game cycle.
		AnimSequence sequence = AnimSequence.get(6);
		// The rig is absent until the maya animation has been served.
		OnDemandStartTest.await(() -> sequence.applyFrame(model(), 2).rig != null);
		int cycle;
		Model posed;
		// Poses again until the game cycle is the same before and after, so the pose and the
		// expected value use one cycle.
		do
		{
			cycle = client.gameCycle;
			posed = sequence.applyFrame(model(), 2);
		}
		while (cycle != client.gameCycle);
		assertEquals(2 * (2 + cycle) - 19, posed.rig.getInstance(0).localTransform.m12, 0);
	}

	@Test
	public void pastTheirEndsCurvesHoldRunOnCycleOrOscillateByTheirModes() throws Exception
	{
		// The served tracks are the line 2 * time - 19 between their keys: 0 and 30000 for track 1,
		// 10 and 18 for tracks 2 and 3.
		OnDemandStartTest.await(() -> FrameSetCache.get(1 << 16) != null);
		// get returns null until the frame set is loaded, hence the wait before it.
		MayaAnimation animation = FrameSetCache.get(1 << 16);
		// Track 1 holds its first and last values.
		assertEquals(-19, animation.sampleTrack(1, -5), 0);
		// Held past the last key: 2 * 30000 - 19 = 59981.
		assertEquals(59981, animation.sampleTrack(1, 31000), 0);
		// Track 2 runs on along its first key's tangent before, and repeats shifted by its rise after.
		assertEquals(-7, animation.sampleTrack(2, 6), 0);
		// 24 repeats to 16, giving 2 * 16 - 19 = 13, plus one rise of 17 - 1 = 16: 29.
		assertEquals(29, animation.sampleTrack(2, 24), 0);
		// Track 3 mirrors its keys before (6 is read at 14), and repeats them after (24 at 16).
		assertEquals(9, animation.sampleTrack(3, 6), 0);
		assertEquals(13, animation.sampleTrack(3, 24), 0);
	}

	@Test
	public void aTweenFromTheLastFrameGoesToTheFrameTheRulesPick()
	{
		// Frames x + 0, 4 and 8 of 4 cycles each; the last frame half way (2 of 4) toward the next.
		int lastHalfWay = Integer.MIN_VALUE | 2 << 16 | 2;
		int wrapFlag = 1 << 30;
		// No frame step and no flag: no next frame, the last frame alone.
		assertEquals(18, AnimSequence.get(7).applyFrame(model(), lastHalfWay).verticesX[0]);
		// The flag: toward frame 0.
		assertEquals(14, AnimSequence.get(7).applyFrame(model(), lastHalfWay | wrapFlag).verticesX[0]);
		// A frame step of 2 goes back two frames, to frame 1, flag or not.
		assertEquals(16, AnimSequence.get(8).applyFrame(model(), lastHalfWay | wrapFlag).verticesX[0]);
		// Sequence 472 is one that never wraps.
		assertEquals(18, AnimSequence.get(472).applyFrame(model(), lastHalfWay | wrapFlag).verticesX[0]);
	}
}
