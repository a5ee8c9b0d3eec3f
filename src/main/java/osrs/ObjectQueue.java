package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds the timestamp and a read cursor over SortItem's entries.
 */
@ObfuscatedName("ms")
public final class ObjectQueue {
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      longValue = -4022445036769029259L
   )
   static long timestamp;

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(I)Lcx;",
      garbageValue = "461656985"
   )
   static SortItem pollQueue() {
      // Returns the next unread entry and advances readPos. It returns null once readPos reaches
      // the world list's count, and readPos is never reset here.
      return SortItem.readPos < SortItem.itemCount ? SortItem.items[++SortItem.readPos - 1] : null;
   }
}
