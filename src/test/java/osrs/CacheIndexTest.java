/*
 * Tests for CacheIndex that build every input by hand: pack wraps bytes in a container, index
 * writes an index listing groups 3 and 10 (40010 in format 7), and group lays out a multi-file
 * group. Each test makes a fresh index, calls parseIndex first, then plants packed groups straight
 * into loadedGroups. After that it checks what decodeFile, getFileData and the name lookups
 * return.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Test;

public class CacheIndexTest {

   private static CacheIndex newIndex(boolean clearOnLoad, boolean discardDecoded) {
      // An empty anonymous subclass is instantiated, and both flags go to the constructor
      // unchanged.
      return new CacheIndex(clearOnLoad, discardDecoded) {
      };
   }

   // Container: type byte, int length, for bzip2 and gzip an int unpacked length, then the data
   // (bzip2 without its "BZh1" header).
   static byte[] pack(int type, byte[] raw) throws Exception {
      // Type 0 stores raw as is, and any type other than 1 or 2 also falls through uncompressed.
      byte[] data = raw;
      if(type == 1) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         // Block size 1 makes the stream start with the four-byte "BZh1" header, which the copy
         // below drops.
         try(BZip2CompressorOutputStream bzip = new BZip2CompressorOutputStream(out, 1)) {
            bzip.write(raw);
         }

         byte[] full = out.toByteArray();
         data = new byte[full.length - 4];
         System.arraycopy(full, 4, data, 0, data.length);
      } else if(type == 2) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         try(GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(raw);
         }

         data = out.toByteArray();
      }

      // The capacity is 9 bytes of header: a type byte, the length int, and the unpacked length
      // int.
      Buffer buffer = new Buffer(data.length + 9);
      buffer.writeByte(type);
      buffer.writeInt(data.length);
      // Uncompressed containers carry no unpacked length, so their header is 5 bytes. A 1-byte raw
      // file of type 0 packs to 6 bytes.
      if(type != 0) {
         buffer.writeInt(raw.length);
      }

      buffer.writeBytes(data, 0, data.length);
      // Only the bytes written are kept, so a type 0 container is 4 bytes shorter than the
      // buffer's capacity.
      byte[] packed = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, packed, 0, packed.length);
      return packed;
   }

   private static void writeCount(Buffer buffer, int format, int value) {
      // Large counts in format 7 take four bytes with the top bit set, so 40007 is written as
      // 0x80009C47. Everything else takes two bytes.
      if(format >= 7 && value >= 32768) {
         buffer.writeInt(value | Integer.MIN_VALUE);
      } else {
         buffer.writeShort(value);
      }
   }

   // An index of groups 3 ("maps", files 0 and 2) and 40010 ("sounds", file 5), with names when
   // named; version 7 codes the group id delta 40007 in four bytes.
   private static byte[] index(int format, boolean named) throws Exception {
      Buffer buffer = new Buffer(200);
      buffer.writeByte(format);
      if(format >= 6) {
         // Only formats 6 and up carry this int after the format byte.
         buffer.writeInt(1234);
      }

      buffer.writeByte(named ? 1 : 0);
      writeCount(buffer, format, 2);
      writeCount(buffer, format, 3);
      // Group ids are delta coded: 3, then 3 + 40007 = 40010, or 3 + 7 = 10 before format 7.
      writeCount(buffer, format, format >= 7 ? 40007 : 7);
      if(named) {
         buffer.writeInt(MenuUtils.hashString("maps"));
         buffer.writeInt(MenuUtils.hashString("sounds"));
      }

      // The tests read these first two ints as group versions and the next two as CRCs, for group
      // 3 and then the last group.
      buffer.writeInt(11);
      buffer.writeInt(12);
      buffer.writeInt(0xCAFE);
      buffer.writeInt(0xBEEF);
      // Group 3 holds two files and the last group holds one.
      writeCount(buffer, format, 2);
      writeCount(buffer, format, 1);
      // File ids are deltas within each group: 0 and 0 + 2 give files 0 and 2 in group 3, and 5
      // gives file 5 in the other group.
      writeCount(buffer, format, 0);
      writeCount(buffer, format, 2);
      writeCount(buffer, format, 5);
      if(named) {
         // The three names are given in file order, so "horn" belongs to the sounds group and not
         // to maps.
         buffer.writeInt(MenuUtils.hashString("north"));
         buffer.writeInt(MenuUtils.hashString("south"));
         buffer.writeInt(MenuUtils.hashString("horn"));
      }

      byte[] raw = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, raw, 0, raw.length);
      return pack(0, raw);
   }

   // A group's files in chunks, each chunk's sizes delta coded, then the chunk count.
   private static byte[] group(byte[][] files, int chunks) {
      Buffer buffer = new Buffer(1000);
      int[][] sizes = new int[chunks][files.length];
      int[] offsets = new int[files.length];
      for(int chunk = 0; chunk < chunks; ++chunk) {
         for(int file = 0; file < files.length; ++file) {
            // Every chunk but the last takes length / chunks bytes of each file, and the last
            // takes the rest. With two chunks, the 14-byte north file splits 7 + 7 and the 22-byte
            // south file splits 11 + 11.
            int size = chunk == chunks - 1 ? files[file].length - offsets[file] : files[file].length / chunks;
            buffer.writeBytes(files[file], offsets[file], size);
            offsets[file] += size;
            sizes[chunk][file] = size;
         }
      }

      for(int chunk = 0; chunk < chunks; ++chunk) {
         int previous = 0;
         for(int file = 0; file < files.length; ++file) {
            // Sizes are delta coded against the previous file in the same chunk, starting from 0
            // each chunk. Chunk sizes 7 and 11 are written as 7 and 4.
            buffer.writeInt(sizes[chunk][file] - previous);
            previous = sizes[chunk][file];
         }
      }

      // The result is left unpacked; callers wrap it with pack.
      buffer.writeByte(chunks);
      byte[] raw = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, raw, 0, raw.length);
      return raw;
   }

   @Test
   public void parsesEveryIndexFormat() throws Exception {
      for(int format = 5; format <= 7; ++format) {
         // Format 6 is parsed without names, while formats 5 and 7 have names.
         byte[] data = index(format, format != 6);
         CacheIndex index = newIndex(false, false);
         index.parseIndex(data);
         int last = format >= 7 ? 40010 : 10;
         // The checksum covers the whole packed index, header included.
         assertEquals(Crc.compute(data, 0, data.length), index.checksum);
         // The group bound is one past the highest group id. Entries for the last group are sized
         // one past file id 5, giving 6.
         assertEquals(last + 1, CacheIndex.maxGroupIdOf(index, 0));
         assertArrayEquals(new int[]{0, 2}, CacheIndex.fileIdsOf(index, 3));
         assertArrayEquals(new int[]{5}, CacheIndex.fileIdsOf(index, last));
         assertEquals(12, index.groupVersions[last]);
         assertEquals(0xCAFE, index.groupCrcs[3]);
         assertEquals(6, index.entries[last].length);
         if(format != 6) {
            // An uppercase group name still finds the lowercase-hashed entry.
            assertTrue(index.fileExists("MAPS", "south"));
         }
      }
   }

   @Test
   public void rejectsUnknownFormatsAndFlags() throws Exception {
      for(int format : new int[]{4, 8}) {
         try {
            // Formats outside 5 to 7 must fail with some runtime exception.
            newIndex(false, false).parseIndex(pack(0, new byte[]{(byte)format, 0, 0, 0, 0, 0, 0, 0}));
            fail("format " + format);
         } catch(RuntimeException expected) {
         }
      }

      for(int flag : new int[]{2, 4, 8}) {
         try {
            // Any flag bit other than 1, the names bit, must be refused.
            newIndex(false, false).parseIndex(pack(0, new byte[]{5, (byte)flag, 0, 0}));
            fail("flag " + flag);
         } catch(UnsupportedOperationException expected) {
         }
      }
   }

   @Test
   public void decompressesGroups() throws Exception {
      byte[] file = new byte[5000];
      for(int i = 0; i < file.length; ++i) {
         // The file is mostly 'x' with every seventh byte varied, so both compressors have
         // something to shrink.
         file[i] = (byte)(i % 7 == 0 ? i : 'x');
      }

      for(int type = 0; type <= 2; ++type) {
         CacheIndex index = newIndex(false, false);
         index.parseIndex(index(7, false));
         // Group 40010 holds only file 5, so the container's payload is the file itself with no
         // chunk table.
         index.loadedGroups[40010] = pack(type, file);
         assertArrayEquals("type " + type, file, index.decodeFile(40010, 5, null));
      }
   }

   @Test
   public void splitsGroupIntoFiles() throws Exception {
      byte[] north = "the north file".getBytes("US-ASCII");
      byte[] south = "south, a little longer".getBytes("US-ASCII");
      for(int chunks = 1; chunks <= 2; ++chunks) {
         CacheIndex index = newIndex(false, false);
         index.parseIndex(index(5, true));
         index.loadedGroups[3] = pack(2, group(new byte[][]{north, south}, chunks));
         assertArrayEquals(north, index.decodeFile(3, 0, null));
         assertArrayEquals(south, index.getFileData(3, 2));
         // Group 3 lists files 0 and 2 only, so file 1 gives null.
         assertNull(index.decodeFile(3, 1, null));
      }
   }

   @Test
   public void findsFilesByIdAndName() throws Exception {
      CacheIndex index = newIndex(false, false);
      index.parseIndex(index(6, false));
      index.loadedGroups[10] = pack(0, new byte[]{42});
      assertArrayEquals(new byte[]{42}, index.decodeFile(10, 5, null));

      index = newIndex(false, false);
      index.parseIndex(index(7, true));
      index.loadedGroups[3] = pack(0, group(new byte[][]{{1}, {2, 2}}, 1));
      // The name lookup ignores case, and "SOUTH" below resolves to file 2.
      int group = CacheIndex.groupIdByName(index, "Maps", (byte)0);
      assertEquals(3, group);
      assertEquals(40010, CacheIndex.groupIdByName(index, "sounds", (byte)0));
      assertArrayEquals(new byte[]{2, 2}, index.decodeFile(group, CacheIndex.fileIdByName(index, group, "SOUTH", (byte)0), null));
      // Decoding file 2 unpacked the whole group, so file 0 counts as loaded too.
      assertTrue(CacheIndex.isFileLoaded(index, 3, 0));
      assertFalse(index.fileExists("maps", "horn"));
      assertFalse(index.fileExists("nowhere", "north"));
      // "horn" is named only in group 40010, so the lookup in group 3 returns -1.
      assertEquals(-1, CacheIndex.fileIdByName(index, group, "horn", (byte)0));
   }

   @Test
   public void missingGroupsAndFilesGiveNull() throws Exception {
      CacheIndex index = newIndex(false, false);
      index.parseIndex(index(5, false));
      // Nothing was put in loadedGroups, so every lookup here misses. Group 4 is never listed,
      // file 3 is not in group 3, and 99 lies past the last group, 10.
      assertNull(index.decodeFile(3, 0, null));
      assertFalse(index.isGroupReady(3));
      assertFalse(CacheIndex.isFileLoaded(index, 3, 0));
      assertNull(index.decodeFile(4, 0, null));
      assertNull(index.decodeFile(3, 3, null));
      assertNull(index.decodeFile(-1, 0, null));
      assertNull(index.getFileData(99, 0));
   }

   @Test
   public void discardAndClearModes() throws Exception {
      CacheIndex index = newIndex(true, true);
      index.parseIndex(index(5, false));
      byte[] packed = pack(0, group(new byte[][]{{1}, {2}}, 1));
      index.loadedGroups[3] = packed;
      assertArrayEquals(new byte[]{1}, index.decodeFile(3, 0, null));
      // clearOnLoad dropped the packed group; discardDecoded hands each file out once, file 2
      // too, which the decode for file 0 filled
      assertNull(index.loadedGroups[3]);
      assertNull(index.decodeFile(3, 0, null));
      assertArrayEquals(new byte[]{2}, index.decodeFile(3, 2, null));
      assertNull(index.decodeFile(3, 2, null));

      index = newIndex(false, false);
      index.parseIndex(index(5, false));
      index.loadedGroups[3] = packed;
      index.decodeFile(3, 0, null);
      // Without discardDecoded, a second decode returns the same file again.
      assertArrayEquals(new byte[]{1}, index.decodeFile(3, 0, null));
      // clearGroup empties the decoded entries but leaves the packed group, so file 2 can still be
      // decoded from it.
      index.clearGroup(3);
      assertNull(index.entries[3][0]);
      assertArrayEquals(new byte[]{2}, index.decodeFile(3, 2, null));
   }

   @Test
   public void decryptsGroupsWithKeys() throws Exception {
      int[] keys = {1, 2, 3, 4};
      byte[] file = "a group that only its keys open".getBytes("US-ASCII");
      Buffer buffer = new Buffer(pack(2, file));
      // XTEA over whole 8-byte blocks after the five header bytes
      for(buffer.offset = 5; buffer.offset + 8 <= buffer.array.length; ) {
         // Each block is enciphered with 32 XTEA rounds. The sum drops by 1640531527 per round,
         // which is the usual delta 0x9E3779B9 modulo 2^32. The key word is chosen by sum & 3
         // before the update and by sum >>> 11 & 3 after it.
         int v0 = buffer.readInt();
         int v1 = buffer.readInt();
         int sum = 0;
         for(int round = 0; round < 32; ++round) {
            v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[sum & 3];
            sum -= 1640531527;
            v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
         }

         // Rewinding 8 bytes makes the enciphered block overwrite its plaintext. A trailing part
         // shorter than 8 bytes stays plain, and the gzip unpacked length at offset 5 is
         // enciphered along with the data.
         buffer.offset -= 8;
         buffer.writeInt(v0);
         buffer.writeInt(v1);
      }

      CacheIndex index = newIndex(false, false);
      index.parseIndex(index(6, false));
      // The copy keeps the enciphered bytes so the check below can confirm the stored group is
      // untouched.
      byte[] encrypted = (byte[])buffer.array.clone();
      index.loadedGroups[10] = buffer.array;
      assertArrayEquals(file, index.decodeFile(10, 5, keys));
      // the group is decrypted in a copy, so it stays as stored for the next decode
      assertArrayEquals(encrypted, (byte[])index.loadedGroups[10]);
   }
}
