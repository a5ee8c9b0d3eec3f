/*
 * Keeps a binary min-heap of values in an array of HeapNode, with a HashMap from each value to its
 * node, so contains and remove by value need no scan. Each node records its own array slot, and
 * every move in siftUp and siftDown rewrites that index; this is how remove finds the node's slot.
 * Order comes from the comparator if one was given, else from the values' natural ordering, so the
 * values must then be Comparable. Duplicate values are refused, and modCount is bumped on each
 * change.
 */
package osrs;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qn")
public final class IndexedPriorityQueue extends AbstractQueue {

   /**
    * Number of live nodes: heap[0] to heap[size-1] hold them, and slots from size on are null.
    */
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1652179925
   )
   int size;
   /**
    * Holds one node per queued value, so the values' equals and hashCode decide what counts as a
    * duplicate.
    */
   @ObfuscatedName("ah")
   private Map indexMap;
   @ObfuscatedName("ao")
   private Comparator comparator;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Lqq;"
   )
   HeapNode[] heap;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1936714925
   )
   int modCount = 0;

   /**
    * capacity is only the starting array length; offer grows the array when it is full, so even 0
    * works.
    */
   public IndexedPriorityQueue(int capacity, Comparator comparator) {
      this.heap = new HeapNode[capacity];
      this.indexMap = new HashMap();
      this.comparator = comparator;
   }

   public IndexedPriorityQueue(int capacity) {
      this(capacity, (Comparator)null);
   }

   public final boolean remove(Object value) {
      HeapNode node;
      // Taking the map entry out first means a value that is not queued returns false without
      // touching the heap.
      if((node = (HeapNode)this.indexMap.remove(value)) == null) {
         return false;
      } else {
         ++this.modCount;
         --this.size;
         // The removed node was in the last slot, so clearing that slot leaves the heap valid.
         if(node.index == this.size) {
            this.heap[this.size] = null;
            return true;
         } else {
            // Move the last node into the gap, then restore heap order.
            HeapNode lastNode = this.heap[this.size];
            this.heap[this.size] = null;
            this.heap[node.index] = lastNode;
            this.heap[node.index].index = node.index;
            // The moved node may be larger than its new children or smaller than its new parent;
            // siftDown is tried first, and siftUp runs only if the node stayed in place.
            siftDown(this, node.index);
            if(lastNode == this.heap[node.index]) {
               siftUp(this, node.index);
            }

            return true;
         }
      }
   }

   public final Object peek() {
      // The smallest value sits at heap[0].
      return this.size == 0?null:this.heap[0].value;
   }

   public final int size() {
      return this.size;
   }

   public final boolean offer(Object value) {
      // Throws rather than queue a value twice, since the map can hold only one node per value.
      if(this.indexMap.containsKey(value)) {
         throw new IllegalArgumentException("");
      } else {
         ++this.modCount;
         int index;
         if((index = this.size) >= this.heap.length) {
            IndexedPriorityQueue queue = this;
            // Grows to twice the length plus one; for example, 10 slots become 21, and an empty
            // array becomes 1.
            int newCapacity = (this.heap.length << 1) + 1;
            queue.heap = Arrays.copyOf(queue.heap, newCapacity);
         }

         ++this.size;
         // A first node needs no sifting.
         if(index == 0) {
            this.heap[0] = new HeapNode(value, 0);
            this.indexMap.put(value, this.heap[0]);
         } else {
            this.heap[index] = new HeapNode(value, index);
            this.indexMap.put(value, this.heap[index]);
            siftUp(this, index);
         }

         return true;
      }
   }

   public final Iterator iterator() {
      return new LinkedListIterator(this);
   }

   public final Object poll() {
      if(this.size == 0) {
         return null;
      } else {
         ++this.modCount;
         Object head = this.heap[0].value;
         this.indexMap.remove(head);
         --this.size;
         if(this.size == 0) {
            this.heap[this.size] = null;
         } else {
            this.heap[0] = this.heap[this.size];
            this.heap[0].index = 0;
            this.heap[this.size] = null;
            siftDown(this, 0);
         }

         return head;
      }
   }

   public final Object[] toArray() {
      // The copy is sorted with the same ordering as the heap, so callers get ascending order
      // rather than heap order.
      Object[] values = super.toArray();
      if(this.comparator != null) {
         Arrays.sort(values, this.comparator);
      } else {
         Arrays.sort(values);
      }

      return values;
   }

   public final boolean contains(Object value) {
      return this.indexMap.containsKey(value);
   }

   @ObfuscatedName("qd")
   @ObfuscatedSignature(
      signature = "(Lqn;II)V",
      garbageValue = "-2020518532"
   )
   private static void siftUp(IndexedPriorityQueue queue, int index) {
      HeapNode node = queue.heap[index];

      while(index > 0) {
         // The parent of slot i is (i-1)/2; for example, slots 5 and 6 both have parent 2.
         int parentIndex = index - 1 >>> 1;
         HeapNode parent = queue.heap[parentIndex];
         int comparison;
         if(queue.comparator != null) {
            comparison = queue.comparator.compare(node.value, parent.value);
         } else {
            comparison = ((Comparable)node.value).compareTo(parent.value);
         }

         // A value equal to its parent stops the climb, so ties keep their place.
         if(comparison >= 0) {
            break;
         }

         // Parents shift down one level each step, and the held node is written only once, at the
         // end.
         queue.heap[index] = parent;
         queue.heap[index].index = index;
         index = parentIndex;
      }

      queue.heap[index] = node;
      queue.heap[index].index = index;
   }

   @ObfuscatedName("sk")
   @ObfuscatedSignature(
      signature = "(Lqn;II)V",
      garbageValue = "1409273919"
   )
   private static void siftDown(IndexedPriorityQueue queue, int index) {
      HeapNode node = queue.heap[index];
      // Only slots below size/2 have children; with size 7, slots 3 to 6 are leaves.
      int half = queue.size >>> 1;

      while(index < half) {
         int leftIndex = (index << 1) + 1;
         HeapNode left = queue.heap[leftIndex];
         int rightIndex = (index << 1) + 2;
         HeapNode right = queue.heap[rightIndex];
         int childIndex;
         if(queue.comparator != null) {
            // The right child is chosen only when it exists and is strictly smaller, so ties go to
            // the left child.
            if(rightIndex < queue.size && queue.comparator.compare(left.value, right.value) > 0) {
               childIndex = rightIndex;
            } else {
               childIndex = leftIndex;
            }
         } else if(rightIndex < queue.size && ((Comparable)left.value).compareTo(right.value) > 0) {
            childIndex = rightIndex;
         } else {
            childIndex = leftIndex;
         }

         int comparison;
         if(queue.comparator != null) {
            comparison = queue.comparator.compare(node.value, queue.heap[childIndex].value);
         } else {
            comparison = ((Comparable)node.value).compareTo(queue.heap[childIndex].value);
         }

         // Stops once the node is no larger than its smaller child.
         if(comparison <= 0) {
            break;
         }

         queue.heap[index] = queue.heap[childIndex];
         queue.heap[index].index = index;
         index = childIndex;
      }

      queue.heap[index] = node;
      queue.heap[index].index = index;
   }
}
