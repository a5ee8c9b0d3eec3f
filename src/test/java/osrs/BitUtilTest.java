/*
 * Checks that bitLength gives the position of a value's highest set bit.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitUtilTest
{
	@Test
	public void bitLengthCountsTheBitsAValueNeeds()
	{
		assertEquals(3, BitUtil.bitLength(5));
	}

	@Test
	public void bitLengthAtEachStepsEdgeAndForNegatives()
	{
		assertEquals(0, BitUtil.bitLength(0));
		assertEquals(1, BitUtil.bitLength(1));
		assertEquals(16, BitUtil.bitLength(65535));
		assertEquals(17, BitUtil.bitLength(65536));
		assertEquals(31, BitUtil.bitLength(Integer.MAX_VALUE));
		// Negative values have the sign bit set, so they need all 32 bits.
		assertEquals(32, BitUtil.bitLength(-1));
		assertEquals(32, BitUtil.bitLength(Integer.MIN_VALUE));
	}
}
