/*
 * Checks that an audio stream's mix adds its samples into the given range while active, and while
 * inactive leaves the buffer untouched and skips the same number of samples instead.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AudioStreamTest
{
	@Test
	public void mixesIntoTheBufferWhileActiveAndSkipsWhenNot()
	{
		int[] skipped = new int[1];
		AudioStream stream = new AudioStream()
		{
			protected AudioStream copy()
			{
				return null;
			}

			protected AudioStream tail()
			{
				return null;
			}

			protected void mixSamples(int[] samples, int offset, int count)
			{
				for (int i = offset; i < offset + count; i++)
				{
					samples[i] += 10;
				}
			}

			protected int pendingSamples()
			{
				return 0;
			}

			protected void skipSamples(int count)
			{
				skipped[0] += count;
			}
		};
		int[] samples = {1, 1, 1, 1};

		// Offset 1 and count 2 touch only indices 1 and 2, so both ends stay at 1.
		stream.mix(samples, 1, 2);
		assertArrayEquals(new int[]{1, 11, 11, 1}, samples);

		stream.active = false;
		stream.mix(samples, 0, 3);
		assertArrayEquals(new int[]{1, 11, 11, 1}, samples);
		assertEquals(3, skipped[0]);
	}
}
