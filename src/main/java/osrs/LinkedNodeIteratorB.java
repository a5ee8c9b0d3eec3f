package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an IntrusiveList from its first node along next. remove unlinks the node last returned, so
 * nodes can be taken out while iterating.
 */
public final class LinkedNodeIteratorB implements Iterator {
   private IntrusiveList list;
   private AnimBase nextNode;
   private AnimBase lastReturned;

   LinkedNodeIteratorB(IntrusiveList list) {
      this.list = list;
      // The walk starts at the first node, taken when the iterator is made.
      this.nextNode = list.sentinel.next;
   }

   @Override
   public final boolean hasNext() {
      return this.nextNode != this.list.sentinel;
   }

   @Override
   public final Object next() {
      AnimBase node = this.nextNode;
      if(node == this.list.sentinel) {
         throw new NoSuchElementException();
      } else {
         // The walk advances before it returns, so removing the returned node does not lose the
         // walk's place.
         this.nextNode = node.next;
         this.lastReturned = node;
         return node;
      }
   }

   @Override
   public final void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         // This is cleared so that a second remove without next between them throws, as Iterator
         // requires.
         this.lastReturned = null;
      }
   }
}
