/*
 * Checks three helpers. MemberRankKind.toFloat turns a 14-bit angle into radians, wrapping at
 * 16384. Rect holds its left and top edges but not its right and bottom ones. PairArrays copies a
 * Component's arrays and fills the unused slots with -1.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryHelpersTest
{
	@Test
	public void fourteenBitAnglesTurnIntoRadiansAndWrap()
	{
		// 16384 units make a full turn, so 4096 is a quarter turn, PI/2. 16384 + 4096 wraps to the
		// same value, and 16384 gives 0.
		assertEquals(Math.PI / 2, MemberRankKind.toFloat(4096), 1e-6);
		assertEquals(MemberRankKind.toFloat(4096), MemberRankKind.toFloat(16384 + 4096), 0f);
		assertEquals(0f, MemberRankKind.toFloat(16384), 0f);
	}

	@Test
	public void rectContainsItsLeftAndTopEdgesOnly()
	{
		// At x 10, y 20 with size 5, the rectangle covers x 10 to 14 and y 20 to 24; the right
		// edge 15 and bottom edge 25 fall outside.
		Rect rect = new Rect(10, 20, 5, 5);
		assertTrue(rect.contains(10, 20));
		assertTrue(rect.contains(14, 24));
		assertFalse(rect.contains(15, 24));
		assertFalse(rect.contains(14, 25));
		assertFalse(rect.contains(9, 20));
		assertEquals(15, rect.getRight());
		assertEquals(25, rect.getBottom());
	}

	@Test
	public void pairArraysCopyTheSourceAndMarkTheRestUnused()
	{
		Component source = new Component();
		source.intValues = new int[]{7, 8};
		source.shortValues = new short[]{1, 2, 3};
		// Slot 2 of both arrays is -1 here, even though the source held a third short value.
		PairArrays arrays = new PairArrays(source);
		assertEquals(8, arrays.intValues[1]);
		assertEquals(2, arrays.shortValues[1]);
		assertEquals(-1, arrays.intValues[2]);
		assertEquals(-1, arrays.shortValues[2]);
		// Slot 7 lies past the copied values, and getKeys with 0 returns the int side, where slot
		// 7 now holds 5.
		arrays.set(7, 5, (short) 6);
		assertEquals(5, PairArrays.getKeys(arrays, 0)[7]);
		// A Component with no arrays gives -1 from slot 0 on.
		assertEquals(-1, new PairArrays(new Component()).intValues[0]);
	}
}
