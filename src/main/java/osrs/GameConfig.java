package osrs;

/**
 * The game's configuration (GameConfig.current): id names the cache store (SkeletonStore.logout
 * hands it to CacheUtils.initCacheDirectory).
 */
final class GameConfig {
   static GameConfig current = new GameConfig();
   /**
    * This is null until it is set, and it names the cache store's directory.
    */
   String id;
}
