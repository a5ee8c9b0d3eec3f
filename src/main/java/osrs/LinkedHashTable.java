/*
 * Keeps a synchronized key-to-value map whose entries are dropped in two ways: by age when a
 * timeout is set, and by a size limit when maxSize is not -1. Each value is wrapped in a
 * KeyedEntry that sits in the entries map and in expiryQueue, and also in sizeQueue when the table
 * is limited. Every lookup or put first purges timed-out entries, then calls touch. touch
 * refreshes the entry's access time and sort key and re-queues it. put evicts one entry, chosen by
 * sizeQueue, when a new key arrives at full capacity.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ro")
public final class LinkedHashTable {
   /**
    * Despite its name this holds a timeout in milliseconds; -1 turns age-based expiry off, and the
    * public constructor always passes -1.
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      longValue = 3203989653765037379L
   )
   private long startTime = -1L;
   /**
    * -1 means unbounded: no sizeQueue is built and no capacity eviction happens.
    */
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 1227924963
   )
   private int maxSize;
   @ObfuscatedName("ah")
   private Map entries;
   /**
    * Decides how touch sets an entry's sortKey for sizeQueue; required whenever maxSize is not -1.
    */
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lrq;"
   )
   private PlaybackMode policy;
   /**
    * Ranks entries for capacity eviction by sortKey; null for an unbounded table, so each use is
    * guarded by isLimited.
    */
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "Lqn;"
   )
   private IndexedPriorityQueue sizeQueue;
   @ObfuscatedName("ay")
   private CacheListener removalListener = new CacheListener(this);
   /**
    * Holds every entry so the one ranked first can be checked against the timeout.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lqn;"
   )
   private IndexedPriorityQueue expiryQueue;

   @ObfuscatedSignature(
      signature = "(JILrq;)V"
   )
   private LinkedHashTable(long timeout, int maxSize, PlaybackMode policy) {
      this.startTime = timeout;
      this.maxSize = maxSize;
      this.policy = policy;
      // Unbounded tables start their map and expiry queue at 64 slots.
      if (this.maxSize == -1) {
         this.entries = new HashMap(64);
         this.expiryQueue = new IndexedPriorityQueue(64, this.removalListener);
         this.sizeQueue = null;
      } else {
         // A limited table must have a policy, since touch reads policy.value for every entry it
         // ranks.
         if (this.policy == null) {
            throw new IllegalArgumentException("");
         }

         this.entries = new HashMap(this.maxSize);
         this.expiryQueue = new IndexedPriorityQueue(this.maxSize, this.removalListener);
         this.sizeQueue = new IndexedPriorityQueue(this.maxSize);
      }

   }

   @ObfuscatedSignature(
      signature = "(ILrq;)V"
   )
   public LinkedHashTable(int maxSize, PlaybackMode policy) {
      this(-1L, maxSize, policy);
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "583766195"
   )
   private void evictExpired() {
      if (this.startTime == -1L) {
         throw new IllegalStateException("");
      } else {
         // Entries last touched before this instant are stale; with a timeout of 5000 and a clock
         // of 100000 the cutoff is 95000, so an entry touched at 94000 is dropped and one touched
         // at 96000 ends the loop.
         long cutoff = System.currentTimeMillis() - this.startTime;

         while(!this.expiryQueue.isEmpty()) {
            KeyedEntry entry = (KeyedEntry)this.expiryQueue.peek();
            // Once the head entry is fresh the purge stops, so this relies on expiryQueue
            // presenting the oldest access first.
            if (entry.lastAccess >= cutoff) {
               return;
            }

            // An expired entry leaves the map and both queues together, so all three keep holding
            // the same entries.
            this.entries.remove(entry.key);
            this.expiryQueue.remove(entry);
            if (isLimited(this, -864199604)) {
               this.sizeQueue.remove(entry);
            }
         }

      }
   }

   @ObfuscatedName("ah")
   private Object getValue(Object key) {
      synchronized(this) {
         // Purging first means a timed-out value is never returned.
         if (this.startTime != -1L) {
            this.evictExpired();
         }

         KeyedEntry entry = (KeyedEntry)this.entries.get(key);
         if (entry == null) {
            return null;
         } else {
            // A read counts as an access: it renews the entry's age and, in a limited table, its
            // rank.
            this.touch(entry, false);
            return entry.value;
         }
      }
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lrs;ZI)V",
      garbageValue = "2120275250"
   )
   private void touch(KeyedEntry entry, boolean isNew) {
      // An existing entry is pulled from both queues before its keys change and is re-added
      // afterwards, so each queue orders it by its new values; a new entry is in neither queue
      // yet.
      if (!isNew) {
         this.expiryQueue.remove(entry);
         // In a limited table every stored entry must be in sizeQueue, so a failed removal means
         // the structures disagree.
         if (isLimited(this, -9734634) && !this.sizeQueue.remove(entry)) {
            throw new IllegalStateException("");
         }
      }

      entry.lastAccess = System.currentTimeMillis();
      if (isLimited(this, 479057081)) {
         // Policy 0 ranks by last access time; policy 1 counts accesses, raising sortKey by one
         // per touch; any other value leaves sortKey unchanged.
         switch(this.policy.value) {
         case 0:
            entry.sortKey = entry.lastAccess;
            break;
         case 1:
            ++entry.sortKey;
         }

         this.sizeQueue.add(entry);
      }

      this.expiryQueue.add(entry);
   }

   @ObfuscatedName("ay")
   private boolean hasMaxSize() {
      return -1 != this.maxSize;
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/Object;Ljava/lang/Object;I)Ljava/lang/Object;",
      garbageValue = "607857320"
   )
   public final Object put(Object key, Object value) {
      synchronized(this) {
         if (-1L != this.startTime) {
            this.evictExpired();
         }

         // An existing key keeps its entry: the value is swapped in place and the old one
         // returned, and the table does not grow, so nothing is evicted.
         KeyedEntry existing = (KeyedEntry)this.entries.get(key);
         if (existing != null) {
            Object previous = existing.value;
            existing.value = value;
            this.touch(existing, false);
            return previous;
         } else {
            // Only a new key can overfill the table: with maxSize 2 and two entries stored, a
            // third put removes sizeQueue's head first, so the size ends at 2 again.
            if (isLimited(this, 997028340) && this.entries.size() == this.maxSize) {
               KeyedEntry evicted = (KeyedEntry)this.sizeQueue.remove();
               this.entries.remove(evicted.key);
               this.expiryQueue.remove(evicted);
            }

            KeyedEntry created = new KeyedEntry(value, key);
            this.entries.put(key, created);
            // isNew is true so touch skips the queue removals for an entry in neither queue.
            this.touch(created, true);
            return null;
         }
      }
   }

   @ObfuscatedName("fx")
   @ObfuscatedSignature(
      signature = "(Lro;Ljava/lang/Object;I)Ljava/lang/Object;"
   )
   public static Object getFrom(LinkedHashTable table, Object key, int check) {
      if (table == null) {
         LinkedHashTable sameTable = table;
         sameTable.getValue(key);
      }

      // Does the same steps as getValue, locked on the given table: purge, look up, and touch on a
      // hit.
      synchronized(table) {
         if (table.startTime != -1L) {
            table.evictExpired();
         }

         KeyedEntry entry = (KeyedEntry)table.entries.get(key);
         if (entry == null) {
            return null;
         } else {
            table.touch(entry, false);
            return entry.value;
         }
      }
   }

   @ObfuscatedName("jf")
   @ObfuscatedSignature(
      signature = "(Lro;I)V"
   )
   public static void clearAll(LinkedHashTable table, int check) {
      if (table == null) {
         LinkedHashTable sameTable = table;
         synchronized(table) {
            sameTable.entries.clear();
            sameTable.expiryQueue.clear();
            if (isLimited(sameTable, 1479259566)) {
               sameTable.expiryQueue.clear();
            }
         }
      } else {
         // Empties the map and queues together under the table's lock; sizeQueue exists only for
         // limited tables.
         synchronized(table) {
            table.entries.clear();
            table.expiryQueue.clear();
            if (isLimited(table, 1479259566)) {
               table.sizeQueue.clear();
            }

         }
      }
   }

   @ObfuscatedName("jl")
   @ObfuscatedSignature(
      signature = "(Lro;I)Z"
   )
   private static boolean isLimited(LinkedHashTable table, int check) {
      // True when the table has a size limit, meaning maxSize is not -1.
      return table == null ? table.hasMaxSize() : -1 != table.maxSize;
   }
}
