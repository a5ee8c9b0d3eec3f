/*
 * Checks that PlaybackMode.fromId returns the Mode with the given id, and null for an id with no
 * mode, including a negative one.
 */
package osrs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CodecsTest
{
	@Test
	public void modesAreFoundByIdAndUnknownIdsFindNothing()
	{
		assertSame(Mode.ZERO, PlaybackMode.fromId(0));
		assertSame(Mode.TWO, PlaybackMode.fromId(2));
		assertNull(PlaybackMode.fromId(3));
		assertNull(PlaybackMode.fromId(-1));
	}
}
