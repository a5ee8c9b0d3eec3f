/*
 * Checks that player names are equal, hashed and ordered by a normal form, while display keeps the
 * typed text. Names with no normal form are invalid and sort after valid ones.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerNameTest
{
	@Test
	public void namesCompareAndHashByNormalFormButShowTheOriginal()
	{
		PlayerName typed = new PlayerName("Zezima_Fan");
		// The leading space, the non-breaking space in place of the underscore and the case all
		// vanish in the normal form, as the equal hashes and zero compare show.
		PlayerName other = new PlayerName(" zezima\u00a0FAN", DataSource.standard);
		assertEquals(typed, other);
		assertEquals(typed.hashCode(), other.hashCode());
		assertEquals(0, typed.compareTo(other));
		assertTrue(typed.compareTo(new PlayerName("Alice")) > 0);
		assertNotEquals(typed, new PlayerName("Zezima"));
		assertEquals("Zezima_Fan", typed.toString());
		assertEquals("Zezima_Fan", PlayerName.getDisplay(typed, 0));
	}

	@Test
	public void namesWithoutNormalFormAreInvalidAndSortLast()
	{
		// A blank name and a null name both lack a normal form: they are equal to each other, hash
		// to 0 and are invalid.
		PlayerName blank = new PlayerName("  ");
		PlayerName missing = new PlayerName(null);
		PlayerName valid = new PlayerName("a");
		assertFalse(PlayerName.isValid(blank, (short) 0));
		assertFalse(PlayerName.isValid(missing, (short) 0));
		assertTrue(PlayerName.isValid(valid, (short) 0));
		assertEquals(blank, missing);
		assertNotEquals(blank, valid);
		assertEquals(0, blank.hashCode());
		// compareNormalized puts a name without a normal form after any valid one and ties two
		// such names.
		assertEquals(1, blank.compareNormalized(valid));
		assertEquals(-1, valid.compareNormalized(blank));
		assertEquals(0, blank.compareNormalized(missing));
	}
}
