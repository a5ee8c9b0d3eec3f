/*
 * Holds an int array, 4096 zeroed entries unless one is supplied, and a static loader that reads
 * one group and file from a CacheIndex and hands the bytes to ArchiveLoader.load.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ld")
public final class ArchiveBuffer {
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = 1399333337
   )
   static int loadCount;
   @ObfuscatedName("ah")
   final int[] values;

   ArchiveBuffer(int[] values) {
      this.values = values;
   }

   ArchiveBuffer() {
      this.values = new int[4096];
   }

   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "(Lpq;III)Z",
      garbageValue = "128265562"
   )
   public static boolean loadArchive(CacheIndex index, int group, int file) {
      byte[] data;
      // A null result from the index means nothing is loaded, so the caller sees false.
      if ((data = index.loadFileWithOverlay(group, file)) == null) {
         return false;
      } else {
         ArchiveLoader.load(data);
         return true;
      }
   }
}
