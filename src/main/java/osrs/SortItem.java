package osrs;

import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("cx")
public class SortItem {
   /** The queued entries; ObjectQueue.pollQueue reads them from readPos up to size. */
   static SortItem[] entries;
   static int readPos;
   static int size;
}
