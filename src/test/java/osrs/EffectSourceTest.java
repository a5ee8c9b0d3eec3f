/*
 * Builds a one-group archive index by hand and feeds it, and then group data, to EffectSource
 * through onResponse. It checks that each is accepted only when its CRC and version match what was
 * asked for. Later steps back the archive with disk files in a temporary folder, store a group,
 * open a new archive on the same files and read the group back. The last step checks that a group
 * still being fetched urgently from the store is not also filled from disk.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EffectSourceTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * The index's CRC covers all but the last two bytes, which the tests set to the group version:
    * 5 matches the index and 4 is old.
    */
   private static final byte[] GROUP = {0, 0, 0, 0, 3, 7, 8, 9, 0, 0};

   // An index of one group (0) with one file (0): the group's CRC first, then its version 5.
   private static byte[] index(int format, int version) throws Exception {
      Buffer buffer = new Buffer(40);
      buffer.writeByte(format);
      if(format >= 6) {
         buffer.writeInt(version);
      }

      buffer.writeByte(0);
      buffer.writeShort(1);
      buffer.writeShort(0);
      buffer.writeInt(Crc.compute(GROUP, 0, GROUP.length - 2));
      buffer.writeInt(5);
      buffer.writeShort(1);
      buffer.writeShort(0);
      byte[] raw = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, raw, 0, raw.length);
      return CacheIndexTest.pack(0, raw);
   }

   private static EffectSource archive() {
      return archive(null);
   }

   private static EffectSource archive(RequestHandle disk) {
      return new EffectSource(disk, null, new OnDemandLoader(), 7, false, false, false, false, false);
   }

   /**
    * Polls up to 100 times, 50 ms apart, until state is 1 (for group -1) or until the group's
    * bytes are loaded. On timeout it returns quietly and leaves the assertions to fail.
    */
   private static void await(EffectSource archive, int group) throws Exception {
      for(int i = 0; i < 100 && (group < 0 ? archive.state != 1 : archive.loadedGroups[group] == null); ++i) {
         Thread.sleep(50L);
      }
   }

   @Test
   public void indexIsCheckedAgainstCrcAndVersion() throws Exception {
      EffectSource archive = archive();
      byte[] index = index(6, 3);
      int crc = Crc.compute(index, 0, index.length);
      byte[] corrupt = (byte[])index.clone();
      corrupt[corrupt.length - 1] ^= 1;
      // isFileReady sets the CRC and version that the next index response must match. A copy with
      // one bit flipped, and then a null response, both leave no groups.
      archive.isFileReady(crc, 3);
      archive.onResponse(null, 7, corrupt, true);
      archive.onResponse(null, 7, null, true);
      assertNull(archive.loadedGroups);
      // The CRC matches but version 4 differs from the index's 3, so the index is refused and
      // loading stays below 100.
      archive.isFileReady(crc, 4);
      archive.onResponse(null, 7, index, true);
      assertNull(archive.loadedGroups);
      assertTrue(archive.getLoadPercent() < 100);

      // With both the CRC and version 3 matching, groups are set up and loading reaches 100.
      archive.isFileReady(crc, 3);
      archive.onResponse(null, 7, index, true);
      assertNotNull(archive.loadedGroups);
      assertEquals(100, archive.getLoadPercent());
   }

   @Test
   public void unknownIndexFormatThrows() throws Exception {
      // Format 8 is one the reader refuses; fail() makes the test fail if it is accepted without
      // an exception.
      byte[] index = index(8, 0);
      EffectSource archive = archive();
      archive.isFileReady(Crc.compute(index, 0, index.length), 0);
      try {
         archive.onResponse(null, 7, index, true);
         fail();
      } catch(RuntimeException expected) {
      }
   }

   @Test
   public void groupIsCheckedAgainstCrcAndVersion() throws Exception {
      EffectSource archive = archive();
      // Format 5 carries no version, so version 0 is asked for.
      byte[] index = index(5, 0);
      archive.isFileReady(Crc.compute(index, 0, index.length), 0);
      archive.onResponse(null, 7, index, true);
      RequestHandle disk = new RequestHandle(7, null, null, 1000000);
      byte[] group = (byte[])GROUP.clone();
      // The last byte 5 matches the index's group version. The corrupt copy flips a data bit,
      // oldVersion carries 4, and {5} is a single byte.
      group[group.length - 1] = 5;
      byte[] corrupt = (byte[])group.clone();
      corrupt[6] ^= 1;
      byte[] oldVersion = (byte[])GROUP.clone();
      oldVersion[oldVersion.length - 1] = 4;
      for(byte[] bad : new byte[][]{corrupt, oldVersion, {5}}) {
         archive.onResponse(disk, 0, bad, true);
         assertFalse(archive.ready[0]);
         assertNull(archive.loadedGroups[0]);
      }

      // Only the matching group is marked ready, and file 0 of group 0 decodes back to 7, 8, 9.
      archive.onResponse(disk, 0, group, true);
      assertTrue(archive.ready[0]);
      assertArrayEquals(new byte[]{7, 8, 9}, archive.decodeFile(0, 0, null));
   }

   @Test
   public void groupsGoToDiskAndComeBack() throws Exception {
      SeekableBuffer data = new SeekableBuffer(new CacheFile(new File(folder.getRoot(), "data"), "rw", 1000000L), 5200, 0);
      SeekableBuffer groups = new SeekableBuffer(new CacheFile(new File(folder.getRoot(), "idx7"), "rw", 100000L), 6000, 0);
      RequestHandle disk = new RequestHandle(7, data, groups, 1000000);
      byte[] index = index(5, 0);
      EffectSource archive = archive(disk);
      archive.isFileReady(Crc.compute(index, 0, index.length), 0);
      archive.onResponse(null, 7, index, true);
      // Once the index is in, group 0 is not ready because nothing is on disk yet.
      await(archive, -1);
      assertFalse(archive.ready[0]);
      // a group from the store: the trailer's two spare bytes get the version
      archive.storeData(0, (byte[])GROUP.clone(), false, false);
      assertTrue(archive.ready[0]);

      // A new archive on the same files finds group 0 ready from disk without its bytes loaded;
      // isGroupReady starts the read and await waits for it.
      archive = archive(disk);
      archive.isFileReady(Crc.compute(index, 0, index.length), 0);
      archive.onResponse(null, 7, index, true);
      await(archive, -1);
      assertTrue(archive.ready[0]);
      assertNull(archive.loadedGroups[0]);
      archive.isGroupReady(0);
      await(archive, 0);
      assertArrayEquals(new byte[]{7, 8, 9}, archive.decodeFile(0, 0, null));

      // Asked for while an urgent fetch of it is still with the store, the group is not read from
      // disk too: the fetch's answer fills it (a disk read handed back after would fill it twice).
      archive = archive(disk);
      archive.isFileReady(Crc.compute(index, 0, index.length), 0);
      archive.onResponse(null, 7, index, true);
      await(archive, -1);
      // The store request comes first and isGroupReady second. After 300 ms the group is still
      // unfilled, so no disk read filled it.
      archive.store.request(archive, 7, 0, 5, (byte)2, true);
      archive.isGroupReady(0);
      Thread.sleep(300L);
      assertNull(archive.loadedGroups[0]);
   }
}
