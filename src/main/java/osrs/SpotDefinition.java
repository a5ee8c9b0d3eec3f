package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A definition from group 14 of the config archive: a sprite id and its x and y offsets
 * (SkeletonStore.loadSpotDefinition decodes it and keeps it in cache).
 */
@ObfuscatedName("ja")
public class SpotDefinition extends AnimBase {
   /**
    * One cache, sized 64, shared by every spot definition.
    */
   static LruCache cache = new LruCache(64);
   int spriteId = -1;
   int offsetX;
   int offsetY;
}
