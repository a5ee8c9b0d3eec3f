package osrs;

/**
 * An archive the loading progress waits for, with the weight it counts for
 * (ConfigLoader.getLoadingPercent sums count over client.field883).
 */
public final class ObjectEntry {
   CacheIndex archive;
   /**
    * The weight this archive adds to the progress sum.
    */
   int count;
   // the entry being loaded, null for none (SkeletonStore.logout drops it)
   static ObjectEntry cached;

   ObjectEntry(CacheIndex archive, int count) {
      this.archive = archive;
      this.count = count;
   }
}
