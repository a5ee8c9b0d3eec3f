package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cs")
public class PlayerEntity {
   /** Takes a node out of the cache's table and queue and gives its weight back; null is ignored. */
   static void evict(ReferenceCache cache, CacheNode node) {
      if(node != null) {
         HashNode.unlink(node);
         node.unlink();
         cache.remaining += node.priority;
      }
   }

   // A player slot's state that PlayerSync keeps in step with the player update data.
   /** The slot's index, 1 to 2047. */
   int index;
   /** Bit 1: skipped last tick; bit 2: skipped this tick (shifted into bit 1 after the passes). */
   byte flags;
   WorldTile position = new WorldTile(0, 0, 0);
   int packedRegion;
   /** The last appearance block; reset() clears it. */
   Buffer appearance;
   /** The entities that stand for this player in the world views. */
   java.util.ArrayList entities = new java.util.ArrayList();
   String[] texts;
   int effectId;
   int orientation;

   PlayerEntity(int index) {
      this.index = index;
   }

   /** A slot is active (in view) while its coarse region is cleared to -1. */
   final boolean isActive() {
      return this.packedRegion == -1;
   }

   final void setRegion(int region) {
      this.packedRegion = region;
   }

   final void setPlane(int plane) {
      this.position.plane = plane;
   }

   static void attachEntity(PlayerEntity player, Npc entity, int unused) {
      player.entities.add(entity);
   }

   final void removeEntity(Npc entity) {
      this.entities.remove(entity);
   }

   // The cache id in the cache folder names, .jagex_cache_<id> (CacheUtils.initCacheDirectory sets it).
   static int cacheId;
}
