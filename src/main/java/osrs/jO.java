package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a NodeDeque from its first node, through the deque's own takeFirst and previousNode.
 * remove unlinks the node last returned, so nodes can be taken out while iterating.
 */
public final class jO implements Iterator {
   private NodeDeque deque;
   private HashNode nextNode;
   private HashNode lastReturned;

   /**
    * The first node is fetched here, so hasNext is correct before any call to next.
    */
   jO(NodeDeque deque) {
      this.deque = deque;
      this.nextNode = NodeDeque.takeFirst(deque);
   }

   @Override
   public final boolean hasNext() {
      return this.nextNode != null;
   }

   @Override
   public final Object next() {
      HashNode node = this.nextNode;
      if(node == null) {
         throw new NoSuchElementException();
      } else {
         // The following node is fetched before this one is handed out, so a later remove of it
         // happens after the walk has moved on.
         this.nextNode = this.deque.previousNode();
         this.lastReturned = node;
         return node;
      }
   }

   @Override
   public final void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         HashNode.unlink(this.lastReturned);
         // Cleared so a second remove without a new next throws, as the Iterator contract
         // requires.
         this.lastReturned = null;
      }
   }
}
