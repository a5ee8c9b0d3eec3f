package osrs;

import java.io.IOException;
import java.io.OutputStream;

import net.runelite.mapping.ObfuscatedName;

/**
 * Queues written bytes in a ring buffer that its own thread sends to the stream; a failed send is
 * kept in error and thrown by the next write. Once closed, the thread sends what is queued and
 * ends.
 */
@ObfuscatedName("sv")
public final class PipeWriter implements Runnable {
   byte[] buffer;
   private OutputStream target;
   Thread thread;
   int capacity;
   int writeIndex = 0;
   int readIndex = 0;
   IOException error;
   boolean closed;

   PipeWriter(OutputStream target, int size) {
      this.target = target;
      // One slot always stays free so that readIndex == writeIndex means empty. For example, size
      // 100 gives capacity 101, which holds at most 100 bytes.
      this.capacity = size + 1;
      this.buffer = new byte[this.capacity];
      this.thread = new Thread(this);
      // A daemon thread, so a writer left open does not keep the JVM running.
      this.thread.setDaemon(true);
      this.thread.start();
   }

   @Override
   public final void run() {
      while (true) {
         int start;
         int count;
         synchronized (this) {
            // Waiting releases the lock, so writers can queue bytes meanwhile.
            while (this.readIndex == this.writeIndex && !this.closed) {
               try {
                  this.wait();
               } catch (InterruptedException ignored) {
               }
            }

            // Reached only when closed and empty: everything queued is sent before the target
            // closes.
            if (this.readIndex == this.writeIndex) {
               try {
                  this.target.close();
               } catch (IOException ignored) {
               }

               return;
            }

            start = this.readIndex;
            // Only the part up to the array's end is sent; a wrapped rest goes in the next round.
            // For example, capacity 101, read 90, write 10 sends 11 bytes, then 10.
            count = this.writeIndex > this.readIndex ? this.writeIndex - this.readIndex : this.capacity - this.readIndex;
         }

         try {
            // The write runs outside the lock, so a slow stream does not block writers.
            this.target.write(this.buffer, start, count);
            this.target.flush();
         } catch (IOException exception) {
            synchronized (this) {
               // After a failure the thread ends without closing the target, and the bytes stay
               // queued.
               this.error = exception;
               return;
            }
         }

         synchronized (this) {
            // The modulo wraps the read index back to 0. notifyAll wakes writers waiting for
            // space.
            this.readIndex = (count + this.readIndex) % this.capacity;
            this.notifyAll();
         }
      }
   }
}
