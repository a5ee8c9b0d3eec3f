package osrs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks a cache container: a type byte (0 none, 1 bzip2, 2 gzip) and an int length, then for
 * the compressed types an int with the unpacked length, then the data. Bytes after the data (a
 * group's two-byte version trailer) are ignored. The five bytes before the length of the
 * unpacked size are the ones CacheIndex.decodeGroup leaves out of its XTEA decryption.
 */
public final class Compression {

   static byte[] decompress(byte[] container) {
      Buffer buffer = new Buffer(container);
      int type = buffer.readUByte();
      // length counts the stored bytes after the header, whether or not they are compressed.
      int length = buffer.readInt();
      if(type == 0) {
         byte[] data = new byte[length];
         buffer.readBytes(data, 0, length);
         return data;
      } else {
         int rawLength = buffer.readInt();
         byte[] data = new byte[rawLength];
         if(type == 1) {
            // bzip2 without its four-byte "BZh1" header, in 100k blocks
            BzipDecoder.decompress(data, rawLength, container, length, 9);
         } else {
            try(GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(container, 9, length))) {
               int read = 0;
               // Loops because a single read may return fewer bytes than asked for.
               while(read < rawLength) {
                  int n = in.read(data, read, rawLength - read);
                  // A -1 before rawLength bytes have been read means the container is truncated.
                  if(n < 0) {
                     throw new RuntimeException("gzip data ends early");
                  }

                  read += n;
               }
            } catch(IOException e) {
               throw new RuntimeException(e);
            }
         }

         return data;
      }
   }
}
