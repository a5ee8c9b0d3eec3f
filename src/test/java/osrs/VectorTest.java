/*
 * Checks PooledVector's cross product, dot product and normalize, that a released vector is handed
 * back by VectorPool.acquire and BitMasks.obtainVector, and the contents of BitMasks.bitMasks.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class VectorTest
{
	@Test
	public void crossDotAndNormalize()
	{
		PooledVector v = new PooledVector(1F, 2F, 3F);
		// The cross product overwrites v: (2*6 - 3*5, 3*4 - 1*6, 1*5 - 2*4) = (-3, 6, -3).
		PooledVector.cross(v, new PooledVector(4F, 5F, 6F), 0);
		assertEquals("-3.0, 6.0, -3.0", v.toString());
		// 1*4 + 2*5 + 3*6 = 32.
		assertEquals(32F, PooledVector.dot(new PooledVector(1F, 2F, 3F), new PooledVector(4F, 5F, 6F), 0), 0F);
		v = new PooledVector(3F, 0F, 4F);
		// The length of (3, 0, 4) is 5, giving (0.6, 0, 0.8).
		v.normalize();
		assertEquals("0.6, 0.0, 0.8", v.toString());
	}

	@Test
	public void poolHandsBackReleasedVectors()
	{
		PooledVector v = new PooledVector(1F, 2F, 3F);
		// After release, acquire hands back the same object with its components zeroed.
		v.release();
		PooledVector acquired = VectorPool.acquire();
		assertSame(v, acquired);
		assertEquals("0.0, 0.0, 0.0", acquired.toString());
		acquired.release();
		PooledVector obtained = BitMasks.obtainVector(7F, 8F, 9F);
		assertSame(v, obtained);
		assertEquals("7.0, 8.0, 9.0", obtained.toString());
		// obtainVector took the only pooled vector, so the pool is empty.
		assertEquals(0, PooledVector.poolSize);
	}

	@Test
	public void bitMasksHoldTheLowBits()
	{
		// Entry n holds the low n+1 bits, so entry 31 is all 32 bits, -1.
		assertEquals(1, BitMasks.bitMasks[0]);
		assertEquals(255, BitMasks.bitMasks[7]);
		assertEquals(-1, BitMasks.bitMasks[31]);
	}
}
