package osrs;

/**
 * Static methods that several areas call under this name; each area adds the ones its files use.
 */
public final class SpritePixelMap {
   // palette of the last sprite file ArchiveLoader.load decoded (index 0 is transparent)
   static int[] values;
   // whether dragging with the middle mouse button turns the camera (CanvasWrapper.updateCamera)
   static boolean enabled = true;

   /**
    * Asks the disk thread for a group the archive will use; the archive gets it through
    * onResponse as an urgent reply. A write of the group still queued answers at once, and a
    * read already queued, or already handed back, is not queued twice. While the store still holds
    * an urgent fetch of the group (asked for while a background fetch, whose answer marked the disk
    * copy ready, was in flight), that fetch's answer fills the group and nothing is read.
    */
   static void requestRead(int group, RequestHandle handle, EffectSource archive) {
      // The urgent fetch in flight will fill the group, so a read now would answer it twice.
      if(archive.loadedGroups != null && archive.store.isUrgentPending(archive.groupId, group)) {
         return;
      }

      byte[] pending = null;
      // The queue stays locked while the group is checked and the queue searched, so code that
      // locks the queue cannot change either mid-check.
      synchronized(DiskWorker.queue) {
         // A read handed back since the caller found the group missing has left the queue and
         // filled the group.
         if(archive.loadedGroups != null && archive.loadedGroups[group] != null) {
            return;
         }

         for(Object item : DiskWorker.queue) {
            DiskRequest queued = (DiskRequest)item;
            if(queued.handle == handle && queued.key == group) {
               // Type 0 is a queued write, whose bytes are what the disk will hold, so they answer
               // the read; type 2 is a read already queued.
               if(queued.type == 0) {
                  pending = queued.data;
               } else if(queued.type == 2) {
                  return;
               }
            }
         }
      }

      if(pending != null) {
         // Runs after the lock is released, so onResponse never runs holding it; true marks the
         // reply urgent.
         archive.onResponse(handle, group, pending, true);
      } else {
         DiskRequest request = new DiskRequest();
         request.type = 2;
         request.key = group;
         request.handle = handle;
         request.archive = archive;
         DiskWorker.submit(request);
      }
   }


   /** Whether button 4 is ignored by the minimap (SceneTile: button 1 always acts, 4 only while this is false). */
   static boolean ignoreButton4;
}
