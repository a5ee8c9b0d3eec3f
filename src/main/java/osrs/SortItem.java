package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cx")
public class SortItem {
   /** The queued entries; ObjectQueue.pollQueue reads them from readPos up to size. */
   static SortItem[] entries;
   static int readPos;
   static int size;


   /** A world of the world list: its number, property flags, host, activity text, location and population (-1 when offline), and its place in the list as read. */
   int id;

   int properties;

   String host;

   String activity;

   int location;

   int population;

   int index;
}
