/*
 * Describes one database row for the DBRowConfig interface: the id of its table, which stays -1
 * until assigned, plus integer and object column arrays. All rows share a static 64-entry LruCache
 * and a CacheIndex loader.
 */
package osrs;

import net.runelite.api.dbtable.DBRowConfig;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ve")
public class DbRowType extends AnimBase implements DBRowConfig {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache cache = new LruCache(64);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex loader;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 180951745
   )
   public int tableId = -1;
   @ObfuscatedName("ao")
   int[][] intColumns;
   @ObfuscatedName("az")
   Object[][] objectColumns;

   DbRowType() {
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(II)[Ljava/lang/Object;",
      garbageValue = "1657346556"
   )
   public final Object[] getColumn(int index) {
      // Gives null when the row has no object columns at all; otherwise the index must lie inside
      // the array, or the access throws.
      return this.objectColumns == null?null:this.objectColumns[index];
   }

   @Override
   public int getTableID() {
      return this.tableId;
   }

}
