package osrs;

/**
 * The client's one cache that is cleared all at once.
 */
final class GlobalCache {
   /** The cache itself. */
   static final ReferenceCache instance = new ReferenceCache(64);

   /**
    * Nothing needs an instance, because the cache is the static field.
    */
   GlobalCache() {
   }
}
