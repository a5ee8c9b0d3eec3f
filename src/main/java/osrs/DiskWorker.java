package osrs;

import java.util.LinkedList;

/**
 * The disk thread: it takes the queued DiskRequests in order, writes or reads each group and
 * hands reads back to their archive's onResponse. Each queued request sets idleTicks to 600;
 * the thread counts it down once per idle 100 ms and ends at 0, after which the next request
 * starts a new thread.
 */
public final class DiskWorker implements Runnable {
   /**
    * Guarded by its own monitor; lock guards idleTicks and thread.
    */
   static final LinkedList queue = new LinkedList();
   static final Object lock = new Object();
   static int idleTicks = 0;
   static Thread thread;

   @Override
   public void run() {
      while(true) {
         DiskRequest request;
         synchronized(queue) {
            // The request is peeked, not polled, so it stays queued while it is being worked on.
            request = (DiskRequest)queue.peekFirst();
         }

         if(request == null) {
            try {
               // Interrupts are ignored and the idle countdown goes on.
               Thread.sleep(100L);
            } catch(InterruptedException e) {
            }

            synchronized(lock) {
               // 600 ticks of 100 ms make about 60 s idle. The thread stores 0 before it returns,
               // which is the value submit checks to start a new thread.
               if(idleTicks <= 1) {
                  idleTicks = 0;
                  return;
               }

               --idleTicks;
            }
         } else {
            if(request.type == 0) {
               // A write sends nothing back to the archive.
               request.handle.write(request.key, request.data, request.data.length);
            } else {
               request.data = request.handle.read(request.key);
            }

            if(request.type != 0) {
               request.archive.onResponse(request.handle, request.key, request.data, request.type == 2);
            }

            // the request leaves the queue only once done, so requestRead still finds a write
            // whose data is not on disk yet, or a read whose data is not yet handed back (queued
            // again, it would hand the group back twice: onResponse's AssertionError)
            synchronized(queue) {
               queue.remove(request);
            }
         }
      }
   }

   // Queues the request and starts the disk thread if it has gone idle.
   static void submit(DiskRequest request) {
      synchronized(queue) {
         queue.add(request);
      }

      synchronized(lock) {
         // Tested under the same lock the worker takes to quit, so a thread that has stopped is
         // always replaced on the next request.
         if(idleTicks == 0) {
            thread = new Thread(new DiskWorker());
            // Daemon, so pending disk jobs do not keep the JVM running at exit.
            thread.setDaemon(true);
            thread.start();
            // 5 is Thread.NORM_PRIORITY.
            thread.setPriority(5);
         }

         idleTicks = 600;
      }
   }
}
