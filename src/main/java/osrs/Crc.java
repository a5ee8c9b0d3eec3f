package osrs;

import java.util.zip.CRC32;

/**
 * The CRC-32 checksum, the one the cache's groups are checked with.
 */
public final class Crc {
   // CRC-32 of bytes[start] to bytes[end - 1].
   public static int compute(byte[] bytes, int start, int end) {
      // Each call builds a fresh CRC32, so no state is carried between calls.
      CRC32 crc = new CRC32();
      // update takes a length, so the range is end - start bytes long.
      crc.update(bytes, start, end - start);
      // getValue fits in 32 bits; the cast keeps every bit, so the result is negative when the top
      // bit is set.
      return (int)crc.getValue();
   }
}
