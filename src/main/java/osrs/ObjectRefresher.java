/*
 * For every world view, updates the facing of each npc found at the active player-slot indices in
 * that view's npc array.
 */
package osrs;

import java.util.Iterator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jo")
public final class ObjectRefresher extends AnimBase {
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache = new LruCache(64);

   @ObfuscatedName("ie")
   @ObfuscatedSignature(
      signature = "(B)V",
      garbageValue = "40"
   )
   static final void refreshObjects() {
      // The count and indices are read once, so every view is checked against the same slots. Null
      // entries are skipped.
      int count = client.playerSlots.activeCount;
      int[] indices = client.playerSlots.activeIndices;
      Iterator iterator = client.worldViews.iterator();

      while(iterator.hasNext()) {
         ClientSlot slot = (ClientSlot)iterator.next();

         for(int index = 0; index < count; ++index) {
            Npc npc;
            if((npc = slot.npcs[indices[index]]) != null) {
               FacingMode.updateFacing(slot, npc, 1);
            }
         }
      }

   }
}
