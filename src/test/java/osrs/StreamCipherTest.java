/*
 * Checks that two StreamCipher instances seeded with the same four keys produce the same values,
 * so a byte masked by one end is recovered by the other, and that changing one key changes the
 * output.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StreamCipherTest
{
	@Test
	public void twoEndsSeededAlikeStayInStep()
	{
		int[] keys = {1, 2, 3, 4};
		StreamCipher sender = new StreamCipher(keys);
		StreamCipher receiver = new StreamCipher(keys);
		StreamCipher other = new StreamCipher(new int[]{1, 2, 3, 5});
		int differ = 0;
		// 600 values run through two refills of the 256-value batch.
		for (int i = 0; i < 600; ++i)
		{
			int value = StreamCipher.next(sender);
			// The sender adds its value and truncates to a byte; the receiver subtracts its own
			// next value and masks with 255, which gives back the low byte of i.
			byte encoded = (byte) (i + value);
			assertEquals(i & 255, encoded - StreamCipher.next(receiver) & 255);
			if (value != StreamCipher.next(other))
			{
				++differ;
			}
		}
		// At least one of the 600 positions must differ for the key that differs only in its last
		// word.
		assertNotEquals(0, differ);
	}
}
