/*
 * Checks eviction in the count-bound LRU cache and the weight-bound reference cache, including how
 * the latter handles soft entries.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CachesTest
{
	@Test
	public void lruCacheDropsTheLeastRecentlyUsedNode()
	{
		LruCache cache = new LruCache(2);
		AnimBase a = new AnimBase(), b = new AnimBase(), c = new AnimBase();
		cache.put(a, 1L);
		cache.put(b, 2L);
		assertSame(a, cache.get(1L));
		// Reading a made it the most recent, so adding c over the limit of 2 drops b.
		cache.put(c, 3L);
		assertNull(cache.get(2L));
		assertSame(a, cache.get(1L));
		assertSame(c, cache.get(3L));
		cache.clear();
		assertNull(cache.get(1L));
	}

	@Test
	public void referenceCacheEvictsByWeightFromTheLeastRecentlyUsed()
	{
		ReferenceCache cache = new ReferenceCache(4);
		cache.put("a", 1L, 2);
		cache.put("b", 2L, 1);
		cache.put("c", 3L, 1);
		assertEquals("a", cache.get(1L));
		// All four units are full, so d's weight of 2 frees b and then c, the least recently used.
		cache.put("d", 4L, 2);
		assertNull(cache.get(2L));
		assertNull(cache.get(3L));
		assertEquals("a", cache.get(1L));
		assertEquals("d", cache.get(4L));
		cache.put("a2", 1L, 1);
		// Weight 1 under key 1 replaces a's 2: d's 2 plus 1 leaves 1 of 4.
		assertEquals(1, cache.remaining);
		cache.clear();
		assertNull(cache.get(4L));
		assertEquals(4, cache.remaining);
	}

	@Test(expected = IllegalStateException.class)
	public void referenceCacheRejectsAnEntryHeavierThanItsBudget()
	{
		new ReferenceCache(4).put("a", 1L, 5);
	}

	@Test
	public void referenceCacheHardensASoftEntryAndDropsACollectedOne()
	{
		ReferenceCache cache = new ReferenceCache(8);
		SoftCacheNode soft = new SoftCacheNode("kept", 2);
		SoftCacheNode gone = new SoftCacheNode(null, 3);
		cache.table.addNodeToBucket(soft, 1L);
		cache.queue.addLast(soft);
		cache.table.addNodeToBucket(gone, 2L);
		cache.queue.addLast(gone);
		// The nodes go straight into the table and queue, so the budget is set by hand: 8 - 2 - 3
		// = 3.
		cache.remaining = 3;

		assertEquals("kept", cache.get(1L));
		CacheNode hardened = (CacheNode) NodeHashTable.getNode(cache.table, 1L);
		assertEquals(false, hardened.isSoft());
		assertEquals(2, hardened.priority);
		assertNull(soft.next);
		assertNull(cache.get(2L));
		// Dropping the collected entry gives back its weight of 3, making 6.
		assertEquals(6, cache.remaining);
		assertNull(NodeHashTable.getNode(cache.table, 2L));
	}
}
