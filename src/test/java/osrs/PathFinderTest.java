/*
 * Builds a wall with a two-tile gap and asks the path finder to cross it with movers of size 1, 2
 * and 3. The two smaller ones must pass through the gap, and the largest must go around an end of
 * the wall.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PathFinderTest
{
	@Test
	public void movesOfOneAndTwoTilesPassAGapOfTwoWhereAThreeTileMoverGoesAroundTheWall()
	{
		// A wall of locs along x 50 from y 30 to 70, with a gap at y 50 and 51.
		CollisionMap2 map = new CollisionMap2(104, 104);
		for (int y = 30; y <= 70; ++y)
		{
			if (y != 50 && y != 51)
			{
				CollisionMap2.setBlockedRegion(map, 50, y, 1, 1, false);
			}
		}

		for (int size = 1; size <= 3; ++size)
		{
			int[] pathX = new int[50];
			int[] pathY = new int[50];
			int steps = new PathFinder().findPath(40, 50, size, Direction.toDirection(60, 50), map, true, pathX, pathY);
			// The returned step count indexes past the last step, which must be the destination
			// 60, 50.
			assertEquals(60, pathX[steps - 1]);
			assertEquals(50, pathY[steps - 1]);
			int farthest = 0;
			for (int step = 0; step < steps; ++step)
			{
				farthest = Math.max(farthest, Math.abs(pathY[step] - 50));
			}
			// The wall spans y 30 to 70, so going around it takes the path at least 20 rows from
			// row 50; passing through the gap keeps it within 2.
			assertTrue("size " + size + " reached " + farthest, size < 3 ? farthest <= 2 : farthest >= 20);
		}
	}
}
