/*
 * Checks that a clan member's shown name loses its markup and has non-breaking spaces turned
 * plain, that a missing name gives null, and that members compare by those shown names.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClanMemberEntryTest
{
	/**
	 * Leaves displayName null for a null name, so that case can be tested apart from a PlayerName
	 * that holds null.
	 */
	private static ClanMemberEntry member(String name)
	{
		ClanMemberEntry entry = new ClanMemberEntry();
		entry.displayName = name == null ? null : new PlayerName(name);
		return entry;
	}

	@Test
	public void nameShowsWithoutMarkupAndWithPlainSpaces()
	{
		// The title's text goes along with the tags, and the spaces at the ends are trimmed.
		assertEquals("Big Al", member("<img=12><title>Sir</title> Big\u00a0Al</img><img=> ").getName());
		assertNull(member(null).getName());
		ClanMemberEntry unnamed = member(null);
		unnamed.displayName = new PlayerName(null);
		assertNull(unnamed.getName());
	}

	@Test
	public void membersSortByTheirShownNames()
	{
		assertTrue(member("<img=2>Bob").compareTo(member("Carl")) < 0);
		assertEquals(0, member("Ann\u00a0Lee").compareTo(member("<title>x</title>Ann Lee")));
	}
}
