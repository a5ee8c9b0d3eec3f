/*
 * A weighted cache keyed by long, where a NodeHashTable finds entries and an IntrusiveList orders
 * them by use. put charges the entry's weight against remaining and evicts from the front of the
 * queue until the budget is no longer negative. get re-adds each hit at the back, so eviction
 * takes the least recently used entries first. An entry whose value has gone is dropped on lookup
 * and its weight is given back.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mf")
public final class ReferenceCache {

    @ObfuscatedName("ad")
    @ObfuscatedSignature(signature="Lmk;")
    private Marker2 slot;
    @ObfuscatedName("ah")
    int remaining;
    @ObfuscatedName("ao")
    @ObfuscatedSignature(signature="Lpz;")
    IntrusiveList queue;
    @ObfuscatedName("ay")
    private int maxSize;
    @ObfuscatedName("az")
    @ObfuscatedSignature(signature="Lue;")
    NodeHashTable table;

    {
        queue = new IntrusiveList();
    }

    public ReferenceCache(int size, int bucketLimit) {
        this.maxSize = size;
        this.remaining = size;
        int buckets = 1;
        // Doubles the bucket count while twice the count is still below both limits; e.g. size 100
        // gives 1, 2, …, 64 buckets, since 128 is not below 100.
        while (buckets + buckets < size && buckets < bucketLimit) {
            buckets += buckets;
        }
        this.table = new NodeHashTable(buckets);
    }

    public ReferenceCache(int size) {
        this(size, size);
    }

    @ObfuscatedName("ae")
    public final void clear() {
        CacheCleaner.clearQueue(this.queue);
        HandleReleaser.releaseAll(this.table);
        // Both structures are emptied first, then the full budget is restored.
        this.remaining = this.maxSize;
    }

    @ObfuscatedName("ah")
    private void removeEntry(long key) {
        PlayerEntity.evict(this, (CacheNode) NodeHashTable.getNode(this.table, key));
    }

    @ObfuscatedName("ai")
    public final void put(Object value, long key, int weight) {
        // A single entry heavier than the whole budget could never fit, so it is refused.
        if (weight > this.maxSize) {
            throw new IllegalStateException();
        }
        // Any existing entry under this key is passed to PlayerEntity.evict before the new weight
        // is charged.
        this.removeEntry(key);
        this.remaining -= weight;
        // E.g. with remaining 3 and weight 5, remaining becomes -2 and the oldest entries are
        // evicted until it is at least 0; an empty queue at that point throws.
        while (this.remaining < 0) {
            CacheNode evicted;
            if ((evicted = (CacheNode) IntrusiveList.removeFirst(this.queue)) == null) {
                throw new RuntimeException("");
            }
            PlayerEntity.evict(this, evicted);
            Marker2 currentSlot = this.slot;
        }
        AnimBase entry = new CacheValue(value, weight);
        this.table.addNodeToBucket(entry, key);
        this.queue.addLast(entry);
        entry.key = 0L;
    }

    @ObfuscatedName("ay")
    public final Object get(long key) {
        CacheNode node;
        if ((node = (CacheNode) NodeHashTable.getNode(this.table, key)) == null) {
            return null;
        }
        Object value;
        // A node whose value is gone is unlinked from both structures and its priority (its
        // weight) is returned to the budget.
        if ((value = node.getValue()) == null) {
            HashNode.unlink(node);
            node.unlink();
            this.remaining += node.priority;
            return null;
        }
        // A soft node is replaced by a new CacheValue holding the same value and weight, placed at
        // the back of the queue.
        if (node.isSoft()) {
            AnimBase replacement = new CacheValue(value, node.priority);
            this.table.addNodeToBucket(replacement, ((HashNode) node).key);
            this.queue.addLast(replacement);
            replacement.key = 0L;
            HashNode.unlink(node);
            node.unlink();
        } else {
            this.queue.addLast(node);
            node.key = 0L;
        }
        return value;
    }
}
