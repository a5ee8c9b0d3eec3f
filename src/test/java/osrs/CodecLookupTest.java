/*
 * Checks that ParamComposition.findByIndex returns the codec whose id matches, and returns null
 * when none does.
 */
package osrs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CodecLookupTest
{
	@Test
	public void findByIndexFindsCodecsByIdAndNothingForAnUnknownId()
	{
		Codec[] codecs = {BlendMode.modeZero, BlendMode.modeTwo, Tier.MEDIUM, Tier.HIGH};
		// By these assertions modeTwo has id 3 and MEDIUM has id 10, while no codec here has id 2.
		assertSame(BlendMode.modeTwo, ParamComposition.findByIndex(codecs, 3));
		assertSame(Tier.MEDIUM, ParamComposition.findByIndex(codecs, 10));
		assertNull(ParamComposition.findByIndex(codecs, 2));
	}
}
