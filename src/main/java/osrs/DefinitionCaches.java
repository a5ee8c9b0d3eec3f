package osrs;

/**
 * The caches of definitions decoded from the cache archives, dropped together when the client
 * restarts its cache (SkeletonStore.logout).
 */
final class DefinitionCaches {
   static void clearAll() {
      // Every cache is emptied so that definitions decode again after the restart. A cache left
      // off this list would keep entries from before.
      ObjectDefinition.cache.clear();
      SpotDefinition.cache.clear();
      MapElementDefinition.cache.clear();
      Overlay.hueTarget.clear();
      ParamDefinition.cache.clear();
      HealthBarDefinition.cache.clear();
      Varbit.cache.clear();
      LocDefinition.definitionCache.clear();
      DbRowType.cache.clear();
      DbTableType.cache.clear();
      ConfigLoader.cache.clear();
      AnimSequence.sequences.clear();
      OverheadDef.primaryCache.clear();
      OverheadDef.secondaryCache.clear();
      OverheadDef.tertiaryCache.clear();
   }
}
