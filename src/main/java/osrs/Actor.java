package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class Actor {

   // Queues the group's bytes to be written to the handle's store by the disk thread.
   static void writeGroup(int group, byte[] data, RequestHandle handle) {
      DiskRequest request = new DiskRequest();
      request.type = 0;
      request.key = group;
      request.data = data;
      request.handle = handle;
      DiskWorker.submit(request);
   }
}
