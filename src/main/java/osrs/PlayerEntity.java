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
}
