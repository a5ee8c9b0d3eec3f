package osrs;

import java.util.zip.CRC32;

/**
 * A hash of a byte array's tail (EffectSource.hashBytes).
 */
final class ByteHashes {
   /**
    * The CRC-32 of data from offset to its end, also written big-endian into output at index at.
    */
   static int hash(byte[] data, int offset, byte[] output, int at) {
      CRC32 crc = new CRC32();
      crc.update(data, offset, data.length - offset);
      int value = (int)crc.getValue();
      for(int i = 0; i < 4; ++i) {
         // Most significant byte first: i = 0 shifts by 24 and i = 3 by 0, so 0x12345678 is
         // written as 12 34 56 78.
         output[at + i] = (byte)(value >> 24 - i * 8);
      }

      return value;
   }
}
