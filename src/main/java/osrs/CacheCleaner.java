package osrs;

public final class CacheCleaner {
   /** Unlinks every node of the list, leaving it empty. */
   static void clearQueue(IntrusiveList list) {
      // Ends only when the sentinel points to itself, so each unlink must take the node out of the
      // list.
      while(list.sentinel.next != list.sentinel) {
         list.sentinel.next.unlink();
      }
   }

   // PathFinder.clearCaches' name for clearQueue.
   static void clean(IntrusiveList list) {
      clearQueue(list);
   }
}
