package osrs;

import java.util.Comparator;

/**
 * Orders a LinkedHashTable's entries by last access, oldest first, for its expiry queue.
 */
public final class CacheListener implements Comparator {
   final LinkedHashTable table;

   CacheListener(LinkedHashTable table) {
      this.table = table;
   }

   @Override
   public final int compare(Object first, Object second) {
      long a = ((KeyedEntry)first).lastAccess;
      long b = ((KeyedEntry)second).lastAccess;
      // Compares rather than subtracts, since the difference of two longs can overflow and flip
      // the sign.
      return a < b ? -1 : (a > b ? 1 : 0);
   }

   // The listener in use, null for none (SkeletonStore.logout drops it).
   static CacheListener instance;
}
