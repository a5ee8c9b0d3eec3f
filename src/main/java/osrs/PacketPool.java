package osrs;

/**
 * The pool of outgoing packets that RegionArea.createPacket takes from; an empty pool makes a new
 * packet.
 */
public class PacketPool {
   // The pooled packets, count of them in use from index 0.
   static Checks[] packets = new Checks[300];
   /**
    * The number of pooled packets, from 0 up to the array's 300.
    */
   static int count = 0;

   static Checks acquire() {
      // Takes the packet at index count - 1, the last one put back, and allocates a new one only
      // when the pool is empty.
      return count == 0 ? new Checks() : packets[--count];
   }

   // The pool entry in use, null for none (SkeletonStore.logout releases it through PoolEntryOps).
   static Object active;
}
