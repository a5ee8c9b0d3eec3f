/*
 * Exercises IndexedPriorityQueue. It covers ordered polling with growth from zero capacity,
 * removal from inside the heap under a reverse comparator, refusal of a value already queued, and
 * an iterator that fails once the queue changes under it.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ConcurrentModificationException;
import java.util.Comparator;
import java.util.Iterator;
import org.junit.Test;

public class IndexedPriorityQueueTest
{
	@Test
	public void pollsInOrderAndGrowsFromZeroCapacity()
	{
		// Capacity 0 means the first offer must grow the queue. For these seven values, toArray
		// also comes back in ascending order.
		IndexedPriorityQueue queue = new IndexedPriorityQueue(0);
		for (int value : new int[]{5, 3, 8, 1, 9, 2, 7})
		{
			queue.offer(value);
		}
		assertEquals(7, queue.size());
		assertEquals(1, queue.peek());
		assertArrayEquals(new Object[]{1, 2, 3, 5, 7, 8, 9}, queue.toArray());
		for (int expected : new int[]{1, 2, 3, 5, 7, 8, 9})
		{
			assertEquals(expected, queue.poll());
		}
		assertNull(queue.poll());
	}

	@Test
	public void removeKeepsHeapOrderWhetherTheMovedNodeSinksOrRises()
	{
		// reverseOrder puts the largest value at the head, and capacity 4 must grow to take seven
		// values.
		IndexedPriorityQueue queue = new IndexedPriorityQueue(4, Comparator.reverseOrder());
		for (int value : new int[]{100, 50, 90, 10, 20, 80, 85})
		{
			queue.offer(value);
		}
		// Removing 10 and then the head 100 moves a node into each gap, and that node must sink or
		// rise. The polls then give 90, 85, 80, 50, 20.
		assertTrue(queue.remove(10));
		assertTrue(queue.remove(100));
		// A value no longer queued gives false rather than an exception.
		assertFalse(queue.remove(10));
		assertFalse(queue.contains(10));
		for (int expected : new int[]{90, 85, 80, 50, 20})
		{
			assertEquals(expected, queue.poll());
		}
		assertTrue(queue.isEmpty());
	}

	@Test(expected = IllegalArgumentException.class)
	public void offeringAQueuedValueAgainThrows()
	{
		IndexedPriorityQueue queue = new IndexedPriorityQueue(2);
		queue.offer("a");
		// The same value can't be queued twice; the second offer throws.
		queue.offer("a");
	}

	@Test(expected = ConcurrentModificationException.class)
	public void iteratorFailsAfterTheQueueChanges()
	{
		IndexedPriorityQueue queue = new IndexedPriorityQueue(2);
		queue.offer(1);
		queue.offer(2);
		Iterator it = queue.iterator();
		it.next();
		// The poll changes the queue after the iterator was made, so the next call to next throws.
		queue.poll();
		it.next();
	}
}
