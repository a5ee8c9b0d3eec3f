package osrs;

/**
 * Whole-table operations on a NodeHashTable.
 */
final class NodeTables {
   NodeTables() {
   }

   /** Unlinks every node from every bucket, leaving the table empty. */
   static void clear(NodeHashTable table) {
      for (int index = 0; index < table.bucketCount; ++index) {
         HashNode sentinel = table.buckets[index];

         // Each bucket is a ring around its sentinel; the bucket is empty once the sentinel points
         // to itself.
         while (sentinel.next != sentinel) {
            HashNode.unlink(sentinel.next);
         }
      }

      // The walk position is cleared so no iteration resumes on an unlinked node.
      table.cursor = null;
      table.nextNode = null;
   }
}
