/*
 * A long-keyed hash table of HashNode entries in which each bucket is a circular doubly linked
 * list headed by a sentinel node. The bucket index is key & (bucketCount - 1), which spreads keys
 * over every bucket only when bucketCount is a power of two. getNode scans one bucket and leaves
 * nextNode just past the match. Iteration keeps shared state: usedCount is the next bucket to scan
 * and cursor is the next node in the current bucket. resetCursor or first starts a pass, and each
 * nextNode or next call returns one node until null.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ue")
public final class NodeHashTable implements Iterable, IterableHashTable {
	/**
	 * During iteration, this is the index of the next bucket to scan. It is set to zero when a
	 * pass starts.
	 */
	@ObfuscatedName("ad")
	int usedCount = 0;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "[Ltf;"
	)
	HashNode[] buckets;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Ltf;"
	)
	HashNode cursor;
	@ObfuscatedName("ay")
	int bucketCount;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Ltf;"
	)
	HashNode nextNode;

	public NodeHashTable(int bucketCount) {
		this.bucketCount = bucketCount;
		this.buckets = new HashNode[bucketCount];

		for (int index = 0; index < bucketCount; ++index) {
			// A sentinel linked to itself marks an empty bucket, so a scan stops when it comes
			// back around to the sentinel.
			HashNode sentinel = this.buckets[index] = new HashNode();
			HashNode self = sentinel;
			sentinel.next = sentinel;
			self.previous = self;
		}

	}

	@ObfuscatedName("ac")
	@ObfuscatedSignature(signature = "(Ltf;J)V")
	public final void addNodeToBucket(HashNode node, long key) {
		// A node that is still linked into some list is unlinked first, so it never sits in two
		// chains at once.
		if (node.previous != null) {
			HashNode.unlink(node);
		}

		// Example: with bucketCount 16, key 37 goes to bucket 37 & 15 = 5.
		HashNode sentinel = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		// The node is spliced in just before the sentinel, which makes it the last entry of the
		// bucket.
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.key = key;
	}

	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "()Ltf;"
			)
	HashNode resetCursor() {
		this.usedCount = 0;
		return nextNode(this);
	}

	@ObfuscatedName("at")
	@ObfuscatedSignature(signature = "(Ltf;J)V")
	public final void putNode(HashNode node, long key) {
		if (node.previous != null) {
			HashNode.unlink(node);
		}

		HashNode sentinel = this.buckets[(int) (key & (long) (this.bucketCount - 1))];
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
		node.key = key;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(J)Ltf;"
			)
	private HashNode findNode(long key) {
		HashNode sentinel = this.buckets[(int) (key & (long) (this.usedCount - 1))];
		this.cursor = sentinel.next;

		while (sentinel != this.cursor) {
			if (this.cursor.key == key) {
				HashNode found = this.cursor;
				this.nextNode = this.cursor.previous;
				return found;
			}

			this.nextNode = this.nextNode.previous;
		}

		this.nextNode = null;
		return null;
	}

	@Override
	public final Node get(long key) {
		return getNode(this, key);
	}

	@Override
	public final Iterator iterator() {
		return new NodeHashTableIterator(this);
	}

	@Override
	public final void put(Node node, long key) {
		Node existing;
		// Only the first node that get finds for this key is unlinked before the new node is
		// added.
		if ((existing = this.get(key)) != null) {
			HashNode.unlink((HashNode) existing);
		}

		this.addNodeToBucket((HashNode) node, key);

	}

	@ObfuscatedName("ly")
	@ObfuscatedSignature(
		signature = "(Lue;J)Ltf;"
	)
	public static HashNode getNode(NodeHashTable table, long key) {
		if (table == null) {
			table.findNode(key);
		}

		// The scan walks from sentinel.next and stops when it returns to the sentinel, or at the
		// first node whose key matches.
		HashNode sentinel = table.buckets[(int) (key & (long) (table.bucketCount - 1))];
		table.nextNode = sentinel.next;

		while (sentinel != table.nextNode) {
			if (table.nextNode.key == key) {
				HashNode found = table.nextNode;
				// After a match, nextNode is left on the following node.
				table.nextNode = table.nextNode.next;
				return found;
			}

			table.nextNode = table.nextNode.next;
		}

		table.nextNode = null;
		return null;
	}

	@ObfuscatedName("vs")
	@ObfuscatedSignature(
		signature = "(Lue;)Ltf;"
	)
	public static HashNode nextNode(NodeHashTable table) {
		if (table == null) {
			table.resetCursor();
		}

		// While the cursor has not yet returned to the current bucket's sentinel, this returns the
		// cursor and steps it forward within that bucket.
		if (table.usedCount > 0 && table.buckets[table.usedCount - 1] != table.cursor) {
			HashNode current = table.cursor;
			table.cursor = current.next;
			return current;
		} else {
			HashNode first;
			// Otherwise usedCount advances over the buckets, skipping empty ones where the first
			// node is the sentinel itself, and returns null once all buckets have been scanned.
			do {
				if (table.usedCount >= table.bucketCount) {
					return null;
				}

				first = table.buckets[table.usedCount++].next;
			} while (first == table.buckets[table.usedCount - 1]);

			table.cursor = first.next;
			return first;
		}
	}


	// resetCursor / nextNode as the instance calls ClientState.resetGameState makes.
	final HashNode first() {
		return this.resetCursor();
	}

	final HashNode next() {
		return nextNode(this);
	}
}
