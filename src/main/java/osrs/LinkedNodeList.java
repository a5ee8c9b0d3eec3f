/*
 * Keeps HashNode objects in a circular doubly linked list around a sentinel, offered both through
 * cursor methods and through the Collection interface. first or nextFrom set the cursor. next or
 * nextCursor then return the cursor node and advance, giving null once the sentinel is reached.
 * Because the cursor is a single field, overlapping walks disturb each other. Every insert unlinks
 * an already linked node first. size and toArray walk the whole list on each call, while contains,
 * the bulk operations and remove throw RuntimeException.
 */
package osrs;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ps")
public final class LinkedNodeList implements Iterable, Collection {

    /**
     * sentinel.next is the first node and sentinel.previous the last; both point to the sentinel
     * itself when the list is empty.
     */
    @ObfuscatedName("ay")
    @ObfuscatedSignature(signature = "Ltf;")
    HashNode sentinel;

    /**
     * Next node a cursor walk hands out; null once the walk has passed the end.
     */
    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "Ltf;")
    HashNode cursor;

    public LinkedNodeList() {
        this.sentinel = new HashNode();
        this.sentinel.next = this.sentinel;
        this.sentinel.previous = this.sentinel;
    }

    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature = "()Ltf;")
    public final HashNode first() {
        return nextFrom(this, null);
    }

    /**
     * The cursor must have been set by first or nextFrom, since its successor is read.
     */
    @ObfuscatedName("ae")
    @ObfuscatedSignature(signature = "()Ltf;")
    public final HashNode next() {
        HashNode hashNode;
        if ((hashNode = this.cursor) == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = hashNode.next;
            return hashNode;
        }
    }

    @ObfuscatedName("ah")
    @ObfuscatedSignature(signature = "(Ltf;)V")
    public final void addLast(HashNode hashNode) {
        if (hashNode.previous != null) {
            HashNode.unlink(hashNode);
        }

        // Splices between the last node and the sentinel: appending C to A, B gives A, B, C, and
        // on an empty list C becomes both first and last.
        hashNode.previous = this.sentinel.previous;
        hashNode.next = this.sentinel;
        hashNode.previous.next = hashNode;
        hashNode.next.previous = hashNode;
    }

    @ObfuscatedName("at")
    public final boolean isEmptyList() {
        return this.sentinel.next == this.sentinel;
    }

    @ObfuscatedName("ay")
    public final void clearAll() {
        // Unlinks from the front until the sentinel points to itself.
        while (this.sentinel.next != this.sentinel) {
            HashNode.unlink(this.sentinel.next);
        }

    }

    @ObfuscatedName("az")
    @ObfuscatedSignature(signature = "(Ltf;)V")
    public final void addFirst(HashNode hashNode) {
        if (hashNode.previous != null) {
            HashNode.unlink(hashNode);
        }

        // Splices between the sentinel and the old first node, so the node becomes the new head.
        hashNode.previous = this.sentinel;
        hashNode.next = this.sentinel.next;
        hashNode.previous.next = hashNode;
        hashNode.next.previous = hashNode;
    }

    /**
     * Walks every node, so size costs time proportional to the list length; no count is cached.
     */
    @ObfuscatedName("bd")
    private int count() {
        int count;
        HashNode hashNode;
        for (count = 0, hashNode = this.sentinel.next; hashNode != this.sentinel; hashNode = hashNode.next) {
            ++count;
        }
        return count;
    }

    @ObfuscatedName("wi")
    @ObfuscatedSignature(signature = "(Lps;Ltf;)Ltf;")
    public static HashNode nextFrom(LinkedNodeList linkedNodeList, HashNode hashNode) {
        if (hashNode == null) {
            hashNode = linkedNodeList.sentinel.next;
        }

        if (hashNode == linkedNodeList.sentinel) {
            linkedNodeList.cursor = null;
            return null;
        } else {
            linkedNodeList.cursor = hashNode.next;
            return hashNode;
        }
    }

    @ObfuscatedName("bu")
    @ObfuscatedSignature(signature = "()Ltf;")
    public final HashNode nextCursor() {
        HashNode hashNode;
        if ((hashNode = this.cursor) == this.sentinel) {
            this.cursor = null;
            return null;
        } else {
            this.cursor = hashNode.next;
            return hashNode;
        }
    }

    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature = "(Ltf;Ltf;)V")
    public static void insertAfter(HashNode hashNodeToInsert, HashNode existingHashNode) {
        if (hashNodeToInsert.previous != null) {
            HashNode.unlink(hashNodeToInsert);
        }

        hashNodeToInsert.previous = existingHashNode;
        hashNodeToInsert.next = existingHashNode.next;
        hashNodeToInsert.previous.next = hashNodeToInsert;
        hashNodeToInsert.next.previous = hashNodeToInsert;
    }

    @ObfuscatedName("av")
    @ObfuscatedSignature(signature = "(Ltf;Ltf;)V")
    public static void insertHitsplatAfter(HashNode hitsplatToInsert, HashNode existingHitsplat) {
        if (hitsplatToInsert.previous != null) {
            HashNode.unlink(hitsplatToInsert);
        }

        hitsplatToInsert.previous = existingHitsplat;
        hitsplatToInsert.next = existingHitsplat.next;
        hitsplatToInsert.previous.next = hitsplatToInsert;
        hitsplatToInsert.next.previous = hitsplatToInsert;
    }

    @Override
    public final Iterator iterator() {
        return new LinkedNodeIterator(this);
    }

    @Override
    public final int size() {
        return this.count();
    }

    @Override
    public final boolean isEmpty() {
        return this.isEmptyList();
    }

    @Override
    public final boolean contains(Object o) {
        throw new RuntimeException();
    }

    /**
     * Sizes a HashNode array with a full count walk, then fills it in list order.
     */
    @Override
    public final Object[] toArray() {
        int i = 0;

        HashNode[] nodes = new HashNode[this.count()];

        for (HashNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
            nodes[i++] = node;
        }

        return nodes;
    }

    /**
     * Grows the array through Arrays.copyOf only when it is too small, which keeps its component
     * type. A larger array is filled from index 0, and nothing is written after the last node.
     */
    @Override
    public final Object[] toArray(Object[] objects) {
        int i = 0;

        int size = this.count();
        if (objects.length < size) {
            objects = Arrays.copyOf(objects, size);
        }

        for (HashNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
            objects[i++] = node;
        }

        return objects;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new RuntimeException();
    }

    /**
     * Appends at the end and reports true; a non-HashNode argument fails the cast.
     */
    @Override
    public final boolean add(Object o) {
        this.addLast((HashNode) o);
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new RuntimeException();
    }

    @Override
    public final boolean remove(Object object) {
        throw new RuntimeException();
    }

    @Override
    public final void clear() {
        this.clearAll();
    }
}
