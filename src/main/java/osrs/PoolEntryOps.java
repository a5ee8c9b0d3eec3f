package osrs;

/**
 * Tests and releases the pool entry in use, PacketPool.active (SkeletonStore.logout).
 */
final class PoolEntryOps {
   static boolean isActive(Object entry, byte unused) {
      // A null entry is never active, even when nothing is active.
      return entry != null && entry == PacketPool.active;
   }

   static void release(Object entry, int unused) {
      // Any entry other than the active one leaves PacketPool.active as it is.
      if(entry == PacketPool.active) {
         PacketPool.active = null;
      }
   }
}
