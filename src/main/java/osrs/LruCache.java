package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Holds at most capacity nodes by key. A lookup moves the node to the queue's tail, and a put into
 * a full cache drops the queue's head, the least recently used node.
 */
@ObfuscatedName("mi")
public final class LruCache {
   AnimBase placeholder = new AnimBase();
   int capacity;
   int remaining;
   NodeHashTable table;
   IntrusiveList queue = new IntrusiveList();

   public LruCache(int capacity) {
      this.capacity = capacity;
      this.remaining = capacity;

      int buckets;
      // Doubles to the smallest power of two at least half the capacity: 100 gives 64, 64 gives
      // 32.
      for(buckets = 1; buckets + buckets < capacity; buckets += buckets) {
         ;
      }

      this.table = new NodeHashTable(buckets);
   }

   public AnimBase get(long key) {
      AnimBase node;
      if((node = (AnimBase)NodeHashTable.getNode(this.table, key)) != null) {
         this.queue.addLast(node);
      }

      return node;
   }

   public void put(AnimBase node, long key) {
      // remaining counts free slots. At 0 the head of the queue is taken out of both the table and
      // the queue, so the table never holds a node the queue has lost.
      if(this.remaining == 0) {
         AnimBase evicted;
         HashNode.unlink(evicted = IntrusiveList.removeFirst(this.queue));
         evicted.unlink();
         // If the head is the placeholder, the next head is dropped as well.
         if(evicted == this.placeholder) {
            HashNode.unlink(evicted = IntrusiveList.removeFirst(this.queue));
            evicted.unlink();
         }
      } else {
         --this.remaining;
      }

      // No check for a key already held: each put takes a slot.
      this.table.put(node, key);
      this.queue.addLast(node);
   }

   public void clear() {
      CacheCleaner.clearQueue(this.queue);
      HandleReleaser.releaseAll(this.table);
      // All slots are free again once the queue and table are emptied.
      this.remaining = this.capacity;
   }
}
