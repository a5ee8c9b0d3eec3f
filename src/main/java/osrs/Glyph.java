package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qo")
public final class Glyph {

   @ObfuscatedName("cc")
   @ObfuscatedSignature(
      signature = "Loe;"
   )
   static Font2 font;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 500335473
   )
   static int counter;
   @ObfuscatedName("ah")
   public int yOffset = 0;
   @ObfuscatedName("ay")
   public char character;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 1702317789
   )
   public int xOffset = 0;

   Glyph() {
      ;
   }

   // The number of cache indexes, main_file_cache.idx0 onwards (CacheUtils.initCacheDirectory sets it).
   static int indexCount;

   // The config archive SkeletonStore.loadSpotDefinition reads group 14 of; set at start.
   static CacheIndex archive;
}
