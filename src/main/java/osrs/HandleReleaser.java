package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("mn")
public class HandleReleaser {
   /** Unlinks every node of every bucket, leaving the table empty. */
   static void releaseAll(NodeHashTable table) {
      for(int i = 0; i < table.bucketCount; ++i) {
         HashNode sentinel = table.buckets[i];
         while(sentinel.next != sentinel) {
            HashNode.unlink(sentinel.next);
         }
      }
   }
}
