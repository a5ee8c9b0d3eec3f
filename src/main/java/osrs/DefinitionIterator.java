package osrs;

import java.util.Iterator;

/**
 * Walks the definitions of a CacheBase in id order, 0 to count - 1.
 */
final class DefinitionIterator implements Iterator {
   final CacheBase cache;
   int next;

   DefinitionIterator(CacheBase cache) {
      this.cache = cache;
   }

   public boolean hasNext() {
      return this.next < this.cache.count;
   }

   public Object next() {
      // Post-increment, so the first call yields id 0 and the last yields count - 1.
      return this.cache.getDefinition(this.next++);
   }
}
