package osrs;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.runelite.mapping.ObfuscatedName;

/**
 * A file of the on-disk cache, opened for random access, that refuses to grow past its maximum
 * length.
 */
@ObfuscatedName("uv")
public final class CacheFile {
   RandomAccessFile file;
   private final long maxLength;
   /**
    * Tracks the file pointer for the length check. Only seek, read and write move it, so direct
    * use of file leaves it wrong.
    */
   private long position;

   public CacheFile(File file, String mode, long maxLength) throws IOException {
      this.file = new RandomAccessFile(file, mode);
      this.maxLength = maxLength;
      this.position = 0L;
   }

   final void seek(long position) throws IOException {
      this.file.seek(position);
      this.position = position;
   }

   /** Writes the bytes at the position; a write that would pass the maximum length fails. */
   final void write(byte[] data, int offset, int length) throws IOException {
      // Checked before writing, so a refused write leaves the file unchanged. For example, with
      // maxLength 1000, position 990 and length 20, the write is refused.
      if (this.position + (long)length > this.maxLength) {
         throw new EOFException();
      } else {
         this.file.write(data, offset, length);
         this.position += (long)length;
      }
   }

   /** Reads up to length bytes at the position; -1 at the end of the file. */
   final int read(byte[] data, int offset, int length) throws IOException {
      int read = this.file.read(data, offset, length);
      if (read > 0) {
         // The -1 returned at the end of the file is not added.
         this.position += (long)read;
      }

      return read;
   }

   static void close(CacheFile cacheFile, boolean sync) throws IOException {
      if (cacheFile.file != null) {
         if (sync) {
            // Forces the written data to the device before the file is closed.
            cacheFile.file.getFD().sync();
         }

         cacheFile.file.close();
         // Nulled so a second close does nothing. A later read or write then throws
         // NullPointerException.
         cacheFile.file = null;
      }
   }
}
