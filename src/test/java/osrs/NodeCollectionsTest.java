/*
 * Checks the intrusive node containers by linking nodes, walking them with their own iterators and
 * reading back order and links. The containers are a linked list, a deque, a keyed hash table, an
 * intrusive queue and a sentinel-based dual-link list. The drain helper records the iteration
 * order and removes one chosen node mid-walk, so one call checks both iteration and iterator
 * removal. A second drain with null then shows what remained.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class NodeCollectionsTest
{
	/**
	 * Returns every node in iterator order, calling Iterator.remove on the one identical to
	 * toRemove; the walk then carries on with hasNext, so each iterator must stay usable after
	 * removing its current node.
	 */
	private static List<Object> drain(Iterable iterable, Object toRemove)
	{
		List<Object> seen = new ArrayList<>();
		for (Iterator it = iterable.iterator(); it.hasNext(); )
		{
			Object node = it.next();
			seen.add(node);
			if (node == toRemove)
			{
				it.remove();
			}
		}
		return seen;
	}

	@Test
	public void linkedNodeListLinksIteratesAndRemovesWhileIterating()
	{
		LinkedNodeList list = new LinkedNodeList();
		HashNode a = new HashNode(), b = new HashNode(), c = new HashNode();
		list.addLast(a);
		list.addLast(b);
		list.addFirst(c);
		// The list is c, a, b before this call; afterwards the drain sees c, b, a, so
		// insertAfter(a, b) relinks a to just after b.
		LinkedNodeList.insertAfter(a, b);
		assertEquals(List.of(c, b, a), drain(list, b));
		assertArrayEquals(new Object[]{c, a}, list.toArray());
		assertSame(c, list.first());
		// first and next walk a cursor kept in the list itself, and next gives null once past the
		// last node.
		assertSame(a, list.next());
		assertNull(list.next());
		list.clear();
		assertTrue(list.isEmpty());
	}

	@Test
	public void nodeDequeLinksAtBothEndsPopsAndIterates()
	{
		NodeDeque deque = new NodeDeque();
		HashNode a = new HashNode(), b = new HashNode(), c = new HashNode();
		deque.addLast(a);
		deque.addLast(b);
		// linkFirst puts c at the head, so the order is c, a, b.
		deque.linkFirst(c);
		assertEquals(List.of(c, a, b), drain(deque, a));
		// Draining again with null removes nothing and confirms that a was unlinked by the first
		// drain.
		assertEquals(List.of(c, b), drain(deque, null));
		// popFirst takes nodes from the head and gives null once the deque is empty.
		assertSame(c, deque.popFirst());
		assertSame(b, deque.popFirst());
		assertNull(deque.popFirst());
	}

	@Test
	public void nodeHashTableFindsByKeyReplacesAndIteratesAllBuckets()
	{
		NodeHashTable table = new NodeHashTable(4);
		HashNode a = new HashNode(), b = new HashNode(), c = new HashNode(), d = new HashNode();
		table.put(a, 1L);
		table.put(b, 5L);
		table.put(c, 2L);
		assertSame(a, table.get(1L));
		assertSame(b, table.get(5L));
		assertNull(table.get(9L));
		// Putting d under key 5, already held by b, replaces b: lookups now find d, and b's next
		// link is cleared.
		table.put(d, 5L);
		assertSame(d, table.get(5L));
		assertNull(b.next);
		// The walk goes bucket by bucket: the nodes under keys 1 and 5 come before the one under
		// key 2.
		assertEquals(List.of(a, d, c), drain(table, d));
		assertEquals(List.of(a, c), drain(table, null));
	}

	@Test
	public void intrusiveListQueuesAndRelinkingMovesANode()
	{
		IntrusiveList list = new IntrusiveList();
		AnimBase a = new AnimBase(), b = new AnimBase(), c = new AnimBase();
		list.addLast(a);
		list.addLast(b);
		list.addLast(c);
		// Adding a, which is already linked, moves it to the tail, so the queue reads b, c, a
		// rather than holding a twice.
		list.addLast(a);
		assertEquals(List.of(b, c, a), drain(list, c));
		assertSame(b, IntrusiveList.removeFirst(list));
		assertSame(a, IntrusiveList.removeFirst(list));
		assertNull(IntrusiveList.removeFirst(list));
	}

	@Test
	public void nodeListLinksAtBothEndsThroughTheDualLinks()
	{
		NodeList list = new NodeList();
		AnimBase a = new AnimBase(), b = new AnimBase(), c = new AnimBase();
		list.linkLast(a);
		list.linkFirst(b);
		list.linkLast(c);
		// Linking c, already at the tail, at the head moves it, leaving c, b, a before the
		// sentinel, which closes the ring in both directions.
		list.linkFirst(c);
		assertSame(c, list.sentinel.next);
		assertSame(b, c.next);
		assertSame(a, b.next);
		assertSame(list.sentinel, a.next);
		assertSame(a, list.sentinel.prev);
		assertNull(c.previous);
	}

	@Test
	public void linkedNodeUnlinkClosesTheGap()
	{
		LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
		a.next = b;
		b.previous = a;
		b.next = c;
		c.previous = b;
		// Unlinking b joins a and c directly and clears b's links; the second unlink, on an
		// already-unlinked node, must not throw.
		LinkedNode.unlink(b);
		assertSame(c, a.next);
		assertSame(a, c.previous);
		assertNull(b.next);
		LinkedNode.unlink(b);
	}
}
