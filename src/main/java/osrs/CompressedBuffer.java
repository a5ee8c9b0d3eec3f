package osrs;

import java.nio.ByteBuffer;

/**
 * Holds a cache entry of more than 136 bytes outside the Java heap, in a direct buffer.
 */
public final class CompressedBuffer {
   ByteBuffer buffer;

   CompressedBuffer() {
   }

   // Returns a fresh copy of the bytes held.
   byte[] get() {
      byte[] data = new byte[this.buffer.capacity()];
      // Rewinds first, because the put in set leaves the position at the end.
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   void set(byte[] data) {
      // Sized exactly to data, so the buffer's capacity is the held length that get reads.
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }
}
