package osrs;

/**
 * SpawnLoader's name for the map element definition by id (PreferenceStore.getOrCreateEntry).
 */
public final class SpriteCache {
   /**
    * No caching of its own: every call goes to PreferenceStore.
    */
   static MapElementDefinition lookup(int id) {
      return PreferenceStore.getOrCreateEntry(id);
   }
}
