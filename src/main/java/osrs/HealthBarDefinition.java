package osrs;

import net.runelite.mapping.ObfuscatedName;

/** A health bar's look, decoded from config group 33 by CacheUtils.loadDefinition. */
@ObfuscatedName("jc")
public class HealthBarDefinition extends AnimBase {
   /** Decoded definitions by id. */
   static LruCache cache = new LruCache(64);
   static CacheIndex archive;
   int id;
   int widthPixels;
   int heightPixels;
   int spriteMode;
   int flag;
   int xOffset;
   int yOffset;
   int spriteId;
   int spriteIndex;

   /** Cycles a bar stays shown after its last update's transition ends (QueueNode.findNode). */
   int duration;
}
