package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cx")
public class SortItem {
   /** The next world of items ObjectQueue.pollQueue reads (script ops 6501 and 6502). */
   static int readPos;


   /** A world of the world list: its number, property flags, host (name), activity text (description), location (weight) and population (count, -1 when offline), and its place in the list as read. */
   int id;

   int flags;

   String name;

   String description;

   int weight;

   int count;

   int index;

   /** The sortable items, looked up by id and sorted in place by PacketType.quickSort (ViewportBounds, ProjectedTile). */
   static SortItem[] items;
   /** The sort keys in order of priority (four; at first the world number, population, location and activity: KeyComparator) and, by each, 1 to flip its order (ProjectedTile.removeEntry moves one to the front). */
   static int[] keys = {0, 1, 2, 3};
   static int[] values = new int[4];

   /** Sorts items start..end (inclusive) by keys[0], ties by keys[1] and so on (ItemComparator.compareKeys compares by one key). */
   static void sort(SortItem[] items, int start, int end, int[] keys, int[] values) {
      // end + 1 because Arrays.sort's end is exclusive: sort(items, 0, 9, ...) sorts ten entries.
      // Sorting objects this way is stable, so items tied on every key keep their order.
      java.util.Arrays.sort(items, start, end + 1, (first, second) -> {
         for(int i = 0; i < keys.length; ++i) {
            // values[i] == 1 flips that key's order; values needs at least as many entries as
            // keys.
            int result = ItemComparator.compareKeys(first, second, keys[i], values[i] == 1, -1, false);
            if(result != 0) {
               return result;
            }
         }

         return 0;
      });
   }

   /** How many entries of items the world list holds. */
   static int itemCount;
   /** Empties the world list (SkeletonStore.logout). */
   static void clear() {
      // Set to null, not emptied, so readers of items must check for null after a logout.
      items = null;
      readPos = 0;
      itemCount = 0;
   }

   // An archive whose value WebMessages.registerHandlers writes into a packet (a holder under the name it reads; not a world field); nothing sets it yet.
   static EffectSource sortKey;
}
