package osrs;

/**
 * A cache entry that holds resources of its own; CacheIndex releases it before dropping it.
 */
public interface Disposable {
   /**
    * Implementations free whatever the entry holds of its own; the cache drops the entry
    * afterwards.
    */
   void release();
}
