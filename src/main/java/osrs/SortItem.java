package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cx")
public class SortItem {
   /** The queued entries; ObjectQueue.pollQueue reads them from readPos up to size. */
   static SortItem[] entries;
   static int readPos;
   static int size;


   /** A world of the world list: its number, property flags, host (name), activity text (description), location (weight) and population (count, -1 when offline), and its place in the list as read. */
   int id;

   int flags;

   String name;

   String description;

   int weight;

   int count;

   int index;
}
