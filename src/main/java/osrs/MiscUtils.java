/*
 * Holds a 64-entry LRU cache and two helpers: a sleep that ignores interruption and an odd-number
 * test on the low bit.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jj")
public final class MiscUtils extends AnimBase {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   public static LruCache lookupCache = new LruCache(64);

   @ObfuscatedName("ah")
   static final void sleep(long stamp) {
      try {
         Thread.sleep(stamp);
      } catch (InterruptedException e) {
         ;
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "35"
   )
   public static boolean isOdd(int i) {
      // -3 & 1 is 1, so negative odd numbers also count as odd.
      return (i & 1) != 0;
   }
}
