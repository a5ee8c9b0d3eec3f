package osrs;

/**
 * One job for the disk thread: type 0 writes data as group key of the handle's store, type 1
 * reads the group to check it (the archive gets a non-urgent reply), type 2 reads it for use
 * (an urgent reply).
 */
public final class DiskRequest {
   /**
    * Any type other than 0 is a read; only type 2 makes the reply urgent.
    */
   int type;
   int key;
   byte[] data;
   RequestHandle handle;
   EffectSource archive;

   DiskRequest() {
   }
}
