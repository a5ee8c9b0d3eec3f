/*
 * Walks an IndexedPriorityQueue's backing heap array from slot 0 up to its current size, handing
 * back each node's value in the order the nodes sit in the array. The queue's modCount is captured
 * when the iterator is built, and next() fails fast once it changes; remove() is refused outright.
 */
package osrs;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qz")
public final class LinkedListIterator implements Iterator {

	@ObfuscatedName("ps")
	@ObfuscatedGetter(intValue = 886392145)
	static int instanceCount;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = 685335463)
	private int index = 0;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lqn;")
	private IndexedPriorityQueue list;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 316027243)
	private int expectedModCount;

	@ObfuscatedSignature(signature = "(Lqn;)V")
	LinkedListIterator(IndexedPriorityQueue list) {
		this.list = list;
		this.expectedModCount = this.list.modCount;
	}

	@Override
	public final boolean hasNext() {
		return this.index < this.list.size;
	}

	@Override
	public final Object next() {
		// The modCount check runs before the bounds check, so a queue changed after the last
		// element still throws ConcurrentModificationException rather than NoSuchElementException;
		// hasNext() makes no such check.
		if (this.list.modCount != this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else if (this.index < this.list.size) {
			Object value = this.list.heap[this.index].value;
			++this.index;
			return value;
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
