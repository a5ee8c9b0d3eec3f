package osrs;

/**
 * The caches PathFinder.clearCaches empties: a cache, the node table and entry queue of a second
 * one, and that one's count.
 */
public final class PathCache {
   /**
    * All static, so clearing them affects every user at once.
    */
   static LruCache table;
   static NodeHashTable handles;
   static IntrusiveList entries;
   static int count;
}
