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
      if (node.previous != null) {
         HashNode.unlink(node);
      }

      HashNode sentinel = table.buckets[(int) (key & (long) (table.size - 1))];
      node.previous = sentinel.previous;
      node.next = sentinel;
      node.previous.next = node;
      node.next.previous = node;
      node.key = key;
   }
}
