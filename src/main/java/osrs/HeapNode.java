package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One slot of IndexedPriorityQueue's heap: the value and the heap index it sits at.
 */
@ObfuscatedName("qq")
public final class HeapNode {
   final Object value;
   /**
    * Unlike value, this can change, because the node's place in the heap can change.
    */
   int index;

   HeapNode(Object value, int index) {
      this.value = value;
      this.index = index;
   }
}
