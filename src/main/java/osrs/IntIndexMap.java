package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * Maps the name hashes of a CacheIndex table back to their positions: indexOf(hashes[i]) gives
 * i, and a hash that is not in the table gives -1. Slots holding -1 (no name) are not mapped.
 */
@ObfuscatedName("wt")
public final class IntIndexMap {
   final int[] keys;

   IntIndexMap(int[] hashes) {
      int size;
      // This is the smallest power of two above 1.5 times the count: 10 hashes give 16 slots. The
      // table therefore always keeps a free slot, and every probe ends.
      for(size = 1; size <= hashes.length + (hashes.length >> 1); size <<= 1) {
      }

      // open addressing: two slots per entry, key then position, -1 marks a free slot
      this.keys = new int[size + size];

      for(int i = 0; i < size + size; ++i) {
         this.keys[i] = -1;
      }

      for(int i = 0; i < hashes.length; ++i) {
         if(hashes[i] == -1) {
            continue;
         }

         int slot;
         // Linear probing starts from the hash's low bits. A position is never negative, so a -1
         // position always means a free slot.
         for(slot = hashes[i] & size - 1; this.keys[slot + slot + 1] != -1; slot = slot + 1 & size - 1) {
         }

         this.keys[slot + slot] = hashes[i];
         this.keys[slot + slot + 1] = i;
      }
   }

   int indexOf(int hash) {
      int mask = (this.keys.length >> 1) - 1;

      // The probe stops at the first free slot. Entries are never removed, so a probe chain is
      // never broken.
      for(int slot = hash & mask; this.keys[slot + slot + 1] != -1; slot = slot + 1 & mask) {
         if(this.keys[slot + slot] == hash) {
            return this.keys[slot + slot + 1];
         }
      }

      return -1;
   }
}
