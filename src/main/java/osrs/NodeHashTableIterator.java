package osrs;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a NodeHashTable bucket by bucket, through the table's own nextNode. remove unlinks the node
 * last returned, so nodes can be taken out while iterating.
 */
public final class NodeHashTableIterator implements Iterator {
   private NodeHashTable table;
   private HashNode nextNode;
   private HashNode lastReturned;

   /**
    * The walk state is kept in the table itself, so two iterators over one table disturb each
    * other.
    */
   NodeHashTableIterator(NodeHashTable table) {
      this.table = table;
      // The walk starts again from the first bucket.
      table.usedCount = 0;
      // The first node is fetched now, so hasNext is right before any call to next.
      this.nextNode = NodeHashTable.nextNode(table);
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
         // The following node is fetched before returning, so removing the returned node does not
         // break the walk.
         this.nextNode = NodeHashTable.nextNode(this.table);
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
         // Cleared so that a second remove without a next call throws.
         this.lastReturned = null;
      }
   }
}
