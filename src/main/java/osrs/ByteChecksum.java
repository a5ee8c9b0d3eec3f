package osrs;

import java.util.zip.CRC32;

/** A checksum over a range of bytes. */
public class ByteChecksum {

   /** The CRC-32 of bytes[start..end). */
   public static int compute(byte[] bytes, int start, int end) {
      CRC32 crc = new CRC32();
      // A negative end - start, or a range past the array, throws.
      crc.update(bytes, start, end - start);
      // getValue holds the 32-bit CRC in a long. The cast keeps those bits, so values above
      // 0x7FFFFFFF come out negative.
      return (int) crc.getValue();
   }
}
