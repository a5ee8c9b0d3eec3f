package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cs")
public class PlayerEntity {
   /** Takes a node out of the cache's table and queue and gives its weight back; null is ignored. */
   static void evict(ReferenceCache cache, CacheNode node) {
      if(node != null) {
         // The node leaves both the table and the queue, and its priority goes back to remaining.
         // A second call adds it again, so evict a node once.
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
      // Any other value is a packed coarse region that still waits for placeAt.
      return this.packedRegion == -1;
   }

   final void setRegion(int region) {
      this.packedRegion = region;
   }

   final void setPlane(int plane) {
      this.position.plane = plane;
   }

   static void attachEntity(PlayerEntity player, Npc entity, int unused) {
      // Adding the same entity twice lists it twice; removeEntity drops one copy per call.
      player.entities.add(entity);
   }

   final void removeEntity(Npc entity) {
      this.entities.remove(entity);
   }

   // The cache id in the cache folder names, .jagex_cache_<id> (CacheUtils.initCacheDirectory sets it).
   static int cacheId;

   /** The move type its entities step with (PlayerSync). */
   FacingMode moveType;
   /** Places the player at 13-bit local x and y within its coarse region; it becomes active. */
   static void placeAt(PlayerEntity player, int localX, int localY, byte unused) {
      int region = player.packedRegion;
      // The region packs the plane in bits 28-29, coarse x in bits 14-21 and coarse y in bits 0-7,
      // and each coarse unit is 8192 tiles. For example, coarse x 1 with local x 5 gives 8197.
      player.position.plane = region >> 28 & 3;
      // x is kept scaled and read back times -556958301, as createEntity does; y is stored plain.
      player.position.x = ((region >> 14 & 255) << 13 | localX) * -135553525;
      player.position.y = (region & 255) << 13 | localY;
      // Clearing to -1 makes isActive true.
      player.packedRegion = -1;
   }
   /** Makes the player's entity in a view, on its tile there, with its name texts and appearance. */
   final Npc createEntity(int index, ClientSlot view) {
      Npc entity = new Npc();
      entity.entityId = index;
      entity.worldView = view;
      // Subtracting the view's base makes the tile local to that view.
      Npc.queueMove(entity, this.position.x * -556958301 - view.baseX, this.position.y - view.baseY, FacingMode.NONE_NEG1, (byte)0);
      // A player with no texts still gets three empty decorations.
      entity.decorations = this.texts != null ? this.texts : new String[]{"", "", ""};
      if(this.appearance != null) {
         entity.applyAppearance(this.appearance);
      }

      return entity;
   }
   /** Steps each of its entities to the player's tile in the entity's view, with the move type. */
   final void applyMoveType(FacingMode type) {
      for(int entry = 0; entry < this.entities.size(); ++entry) {
         Npc entity = (Npc)this.entities.get(entry);
         // Each entity uses its own view's base, so the same tile lands right in every view.
         Npc.queueMove(entity, this.position.x * -556958301 - entity.worldView.baseX, this.position.y - entity.worldView.baseY, type, (byte)0);
      }
   }

   /** Whether the list of worlds is loaded, fetching it on first call (WorldListLoader.loadWorldList, by the name ViewportBounds calls). */
   static boolean isReady() {
      // Gives the result of WorldListLoader.loadWorldList as it is.
      return WorldListLoader.loadWorldList();
   }
}
