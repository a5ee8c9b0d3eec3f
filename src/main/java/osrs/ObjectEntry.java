package osrs;

/**
 * An archive the loading progress waits for, with the number of its groups it counts
 * (ConfigLoader.getLoadingPercent sums count over client.field883).
 */
public final class ObjectEntry {
   CacheIndex archive;
   int count;

   ObjectEntry(CacheIndex archive, int count) {
      this.archive = archive;
      this.count = count;
   }
}
