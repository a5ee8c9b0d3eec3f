/*
 * Holds one database table's column data as public object and integer arrays, with a static
 * 64-entry LruCache and a loader shared by every table.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vh")
public class DbTableType extends AnimBase {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache cache = new LruCache(64);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   public static EffectSource loader;
   @ObfuscatedName("ao")
   public Object[][] objectColumns;
   @ObfuscatedName("az")
   public int[][] intColumns;

   DbTableType() {
   }

   @ObfuscatedName("sp")
   @ObfuscatedSignature(
      signature = "(Lvh;B)V"
   )
   public static void reset(DbTableType table, byte guard) {
   }
}
