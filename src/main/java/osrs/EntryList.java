/*
 * Holds SortableEntry records decoded from a bit-packed buffer, plus static helpers built once
 * when the class loads. sortEntries reorders the list in place, and updateScreenTransition
 * advances a scene load through the client's shared map-load fields over repeated calls.
 */
package osrs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pl")
public final class EntryList {

   @ObfuscatedName("ah")
   public static LockObject lock = new LockObject();
   @ObfuscatedName("ao")
   public static ArchiveReader loader;
   @ObfuscatedName("az")
   public static Registry registry;
   @ObfuscatedName("ad")
   public static ComparatorByFieldE defaultSorter;
   @ObfuscatedName("ay")
   public final List entries;

   static {
      new ComparatorByFieldD();
      registry = new Registry();
      loader = new ArchiveReader();
      defaultSorter = new ComparatorByFieldE();
   }

   @ObfuscatedSignature(
      signature = "(Lvy;Z)V",
      garbageValue = "1"
   )
   public EntryList(BitPacketBuffer buffer) {
      // The header is read as version, flag, then count, so the buffer must be laid out in that
      // order; every entry is then decoded with the same flag and version.
      int version = buffer.readCount();
      boolean dynamic = Buffer.readFlag((Buffer)buffer) == 1 ? true : false;
      int size = buffer.readCount();
      // Presizing to the count avoids regrowth; a count of zero leaves the list empty.
      this.entries = new ArrayList(size);

      for(int i = 0; i < size; ++i) {
         this.entries.add(new SortableEntry(buffer, (byte) (dynamic ? 1 : 0), version));
      }

   }

   @ObfuscatedName("jt")
   @ObfuscatedSignature(
      signature = "(Ldz;I)V",
      garbageValue = "1500148000"
   )
   static void updateScreenTransition(ClientSlot slot) {
      int state = client.field496;
      // These checks run only while client.assertionsDisabled is false; they require the state
      // value to be 25 or 30 and sceneLoading to be set.
      if(!client.assertionsDisabled && state != 25 && state != 30) {
         throw new AssertionError();
      } else if(!client.assertionsDisabled && !client.sceneLoading) {
         throw new AssertionError();
      } else {
         // Each call either polls the pending load or starts one, so the caller must repeat it
         // until sceneLoading clears; a load that is not ready changes nothing.
         if(client.mapLoad != null) {
            if(client.mapLoad.isReady()) {
               MapLoadTask readyScene = client.mapLoad;
               client.mapLoad = null;
               client.sceneSwitching = false;
               class45.localPlayerView.saved = readyScene.savedState;
               client.finishScene(readyScene);
               client.sceneLoading = false;
               BoolVarpSync.activeSlot = null;
            }
         } else {
            MapLoadTask scene = new MapLoadTask(client.field557, 0, slot, LoaderOptions.create(false));
            slot.originX = scene.origin.x;
            slot.originY = scene.origin.y;
            slot.originZ = scene.origin.z;
            if(!client.assertionsDisabled && class45.localPlayerView != class45.localPlayerView) {
               throw new AssertionError();
            }

            // The view's current saved value travels with the task and is put back when the load
            // finishes, while the view holds the start time in the meantime.
            scene.savedState = class45.localPlayerView.saved;
            class45.localPlayerView.saved = Clock.now();
            if(!client.assertionsDisabled && BoolVarpSync.activeSlot != slot) {
               throw new AssertionError();
            }

            if(!client.assertionsDisabled && client.sceneSwitching) {
               throw new AssertionError();
            }

            client.sceneSwitching = true;
            if(!client.assertionsDisabled && client.mapLoad != null) {
               throw new AssertionError();
            }

            client.mapLoad = scene;
            scene.start();
         }

      }
   }

   @ObfuscatedName("rk")
   @ObfuscatedSignature(
      signature = "(Lpl;Ljava/util/Comparator;ZI)V"
   )
   public static void sortEntries(EntryList entrylist, Comparator sorter, boolean reverse, int sortModifier) {
      if(entrylist == null) {
         if(reverse) {
            Collections.sort(entrylist.entries, sorter);
         } else {
            Collections.sort(entrylist.entries, Collections.reverseOrder(sorter));
         }
      }

      // True sorts by the comparator as given, false by its reverse; the sort is stable, so equal
      // entries keep their order.
      if(reverse) {
         Collections.sort(entrylist.entries, sorter);
      } else {
         Collections.sort(entrylist.entries, Collections.reverseOrder(sorter));
      }

   }
}
