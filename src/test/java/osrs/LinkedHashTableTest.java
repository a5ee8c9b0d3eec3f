/*
 * Checks LinkedHashTable eviction: a table bounded to two entries drops the entry used least
 * recently under the DEFAULT policy and the one used least often under the policy built from value
 * 1, and a table made with a timeout drops entries not used within it. The private constructors
 * are reached by reflection.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Constructor;
import org.junit.Test;

public class LinkedHashTableTest
{
	private static PlaybackMode policy(int value) throws Exception
	{
		Constructor<PlaybackMode> ctor = PlaybackMode.class.getDeclaredConstructor(int.class);
		ctor.setAccessible(true);
		return ctor.newInstance(value);
	}

	private static Object use(LinkedHashTable table, Object key) throws InterruptedException
	{
		// The sleep keeps each use at a later moment than the last, so recency order cannot tie.
		Thread.sleep(2);
		return LinkedHashTable.getFrom(table, key, 0);
	}

	@Test
	public void linkedHashTableLeastRecentlyUsedPolicyEvictsTheOldestUse() throws Exception
	{
		LinkedHashTable table = new LinkedHashTable(2, PlaybackMode.DEFAULT);
		table.put("a", 1);
		Thread.sleep(2);
		table.put("b", 2);
		assertEquals(1, use(table, "a"));
		// put returns the value it replaced, here 1.
		assertEquals(1, table.put("a", 10));
		Thread.sleep(2);
		table.put("c", 3);
		// a was used after b was stored, so b is the least recent and goes when c arrives.
		assertNull(use(table, "b"));
		assertEquals(10, use(table, "a"));
		assertEquals(3, use(table, "c"));
	}

	@Test
	public void linkedHashTableLeastFrequentlyUsedPolicyEvictsTheRarestUse() throws Exception
	{
		LinkedHashTable table = new LinkedHashTable(2, policy(1));
		table.put("a", 1);
		table.put("b", 2);
		use(table, "b");
		use(table, "b");
		use(table, "a");
		table.put("c", 3);
		// a was used once and b twice, so a is the one dropped for c.
		assertNull(use(table, "a"));
		assertEquals(2, use(table, "b"));
		assertEquals(3, use(table, "c"));
		LinkedHashTable.clearAll(table, 0);
		assertNull(use(table, "b"));
	}

	@Test
	public void linkedHashTableDropsEntriesOlderThanItsTimeout() throws Exception
	{
		Constructor<LinkedHashTable> ctor = LinkedHashTable.class.getDeclaredConstructor(long.class, int.class, PlaybackMode.class);
		ctor.setAccessible(true);
		// A 200 ms timeout with capacity -1; a null policy is accepted here, unlike the bounded
		// case below.
		LinkedHashTable table = ctor.newInstance(200L, -1, null);
		table.put("a", 1);
		table.put("b", 2);
		Thread.sleep(120);
		assertEquals(2, use(table, "b"));
		Thread.sleep(120);
		// About 240 ms after its put and never used since, a has expired, while b, used at about
		// 120 ms, is still within 200 ms of that use.
		assertNull(use(table, "a"));
		assertEquals(2, use(table, "b"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void boundedLinkedHashTableNeedsAPolicy()
	{
		new LinkedHashTable(2, null);
	}
}
