/*
 * Holds a per-instance int value and static shared state (a cache, an archive, a client handle and
 * connection, a cycle count). It also builds a comma-separated text of all FacingMode values.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("je")
public final class EnumNameList extends AnimBase {
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 111494813
   )
   public static int count;
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   static CacheIndex archive;
   @ObfuscatedName("fh")
   @ObfuscatedSignature(
      signature = "Lcj;"
   )
   static ClientHandle clientHandle;
   @ObfuscatedName("il")
   @ObfuscatedSignature(
      signature = "Lsq;"
   )
   static BufferedConnection clientResource;
   @ObfuscatedName("lf")
   @ObfuscatedGetter(
      intValue = 1927519643
   )
   static int cycle;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1557444195
   )
   public int value;

   // Joins the values of all facing modes, separated by ", ".
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Ljava/lang/String;",
      garbageValue = "-130295306"
   )
   static String joinFacingModeValues() {
      StringBuilder names = new StringBuilder();
      // Values are appended in the order of FacingMode.values.
      FacingMode[] modes = FacingMode.values;

      for(int index = 0; index < modes.length; ++index) {
         FacingMode mode = modes[index];
         names.append(mode.value);
         names.append(", ");
      }

      String joined;
      // Removes the final ", ". For example, values 1 and 2 give "1, 2, " and then "1, 2". At
      // least one mode is required, because with none the substring end would be -2.
      return (joined = names.toString()).substring(0, joined.length() - 2);
   }

   EnumNameList() {
      // value starts at 0 until the owning code assigns it.
      this.value = 0;
   }

   static {
      // The cache is created once, when the class is first loaded.
      cache = new LruCache(64);
   }


   /** joinFacingModeValues under the name FacingMode's static block calls it by. */
   static String joinEnumNames() {
      return joinFacingModeValues();
   }
}
