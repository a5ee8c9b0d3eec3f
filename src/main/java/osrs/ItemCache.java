package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A hash table of nodes by their key: size buckets (a power of two), each a circular list through
 * the nodes' HashNode links with its own sentinel. index and current walk the buckets in order.
 */
@ObfuscatedName("ub")
public final class ItemCache {
   HashNode[] buckets;
   int size;
   int index = 0;
   HashNode current;

   /**
    * size should be a power of two. Buckets are picked by key & (size - 1), so any other size
    * leaves some buckets unused.
    */
   public ItemCache(int size) {
      this.size = size;
      this.buckets = new HashNode[size];

      for (int bucket = 0; bucket < size; ++bucket) {
         HashNode sentinel = this.buckets[bucket] = new HashNode();
         sentinel.next = sentinel;
         sentinel.previous = sentinel;
      }
   }

   /** The node with this key, or null. */
   public HashNode get(long key) {
      // The mask clears the sign, so a negative key also lands inside the array.
      HashNode sentinel = this.buckets[(int) (key & (long) (this.size - 1))];

      for (HashNode node = sentinel.next; node != sentinel; node = node.next) {
         if (node.key == key) {
            return node;
         }
      }

      return null;
   }

   /** Takes the first node out of the table, bucket by bucket, and returns it; null when empty. */
   public HashNode pollNext() {
      for (int bucket = 0; bucket < this.size; ++bucket) {
         HashNode sentinel = this.buckets[bucket];
         if (sentinel.next != sentinel) {
            HashNode node = sentinel.next;
            HashNode.unlink(node);
            return node;
         }
      }

      return null;
   }

   /** Puts the node in the table under the key, taking it out of the list it was in first. */
   public static void put(ItemCache table, HashNode node, long key) {
      // A node whose previous is null is in no list. Unlinking the node first keeps the list it
      // came from consistent.
      if (node.previous != null) {
         HashNode.unlink(node);
      }

      HashNode sentinel = table.buckets[(int) (key & (long) (table.size - 1))];
      // The node goes in just before the sentinel, so each bucket keeps insertion order. put does
      // not check for an equal key, so get returns the older node of two with the same key.
      node.previous = sentinel.previous;
      node.next = sentinel;
      node.previous.next = node;
      node.next.previous = node;
      node.key = key;
   }


   // Starts a walk over the table's nodes, bucket by bucket; the first node, or null when empty.
   public HashNode first() {
      this.index = 0;
      return this.next();
   }
   // The walk's next node, or null once every bucket is done.
   public HashNode next() {
      // current already points past the node last returned, so the caller may take that node out
      // between calls. Reaching the bucket's sentinel ends that bucket.
      if (this.index > 0 && this.current != this.buckets[this.index - 1]) {
         HashNode node = this.current;
         this.current = node.next;
         return node;
      }

      while (this.index < this.size) {
         // The index is advanced before the check, so buckets[index - 1] is the bucket just read.
         HashNode node = this.buckets[this.index++].next;
         if (node != this.buckets[this.index - 1]) {
            this.current = node.next;
            return node;
         }
      }

      return null;
   }
   // How many nodes the table holds.
   public static int size(ItemCache table) {
      // This walks every bucket, so it costs the bucket count plus the node count.
      int count = 0;

      for (int bucket = 0; bucket < table.size; ++bucket) {
         HashNode sentinel = table.buckets[bucket];
         for (HashNode node = sentinel.next; node != sentinel; node = node.next) {
            ++count;
         }
      }

      return count;
   }
}
