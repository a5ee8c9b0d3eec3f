/*
 * Builds an in-memory EffectSource from byte arrays, without disk or network, by packing an index
 * for parseIndex and placing each group's packed bytes straight into loadedGroups. The test builds
 * a frame archive and a base archive this way and checks that Skeleton gives frames naming the
 * same base one shared object. SettingsTest uses the same archive builder.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SkeletonTest {

   private static byte[] bytes(Buffer buffer) {
      byte[] data = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, data, 0, data.length);
      return data;
   }

   // A stored container: compression 0, the length, the data.
   private static byte[] pack(byte[] data) {
      // The capacity is exactly 5 header bytes plus the data, so the returned array is full and
      // holds no trailing zeros.
      Buffer buffer = new Buffer(data.length + 5);
      buffer.writeByte(0);
      buffer.writeInt(data.length);
      buffer.writeBytes(data, 0, data.length);
      return buffer.array;
   }

   // An archive whose group g (ids from 0) holds the files groups[g] (ids from 0), in the index
   // format (5) and group layout (one chunk) that CacheIndex reads.
   static EffectSource archive(byte[][]... groups) {
      Buffer index = new Buffer(1000);
      index.writeByte(5);
      index.writeByte(0);
      index.writeShort(groups.length);
      for(int group = 0; group < groups.length; ++group) {
         // Group ids are written as differences from the previous id, so a 0 followed by 1s gives
         // ids 0, 1, 2 and so on.
         index.writeShort(group == 0 ? 0 : 1);
      }

      // Two int fields for each group, all written as zero.
      for(int field = 0; field < 2; ++field) {
         for(int group = 0; group < groups.length; ++group) {
            index.writeInt(0);
         }
      }

      for(int group = 0; group < groups.length; ++group) {
         index.writeShort(groups[group].length);
      }

      for(int group = 0; group < groups.length; ++group) {
         for(int file = 0; file < groups[group].length; ++file) {
            // File ids inside a group are written as differences too, giving 0, 1, 2 and so on.
            index.writeShort(file == 0 ? 0 : 1);
         }
      }

      // The archive reads no files and no network, so it depends on loadedGroups being filled
      // below.
      EffectSource archive = new EffectSource(null, null, new OnDemandLoader(), 7, false, false, false, false, false);
      archive.parseIndex(pack(bytes(index)));
      for(int group = 0; group < groups.length; ++group) {
         byte[][] files = groups[group];
         Buffer data = new Buffer(1000);
         int previous = 0;
         for(byte[] file : files) {
            data.writeBytes(file, 0, file.length);
         }

         // Groups with more than one file get a trailer: one length delta per file, then a chunk
         // count of 1.
         if(files.length > 1) {
            for(byte[] file : files) {
               // Each entry is the file's length minus the previous one, so three 3-byte files
               // give 3, 0, 0.
               data.writeInt(file.length - previous);
               previous = file.length;
            }

            data.writeByte(1);
         }

         // Storing the packed group here makes it count as already loaded, with no fetch.
         archive.loadedGroups[group] = pack(bytes(data));
      }

      return archive;
   }

   @Test
   public void framesThatNameOneBaseShareIt() {
      // By the assertions below, frames 0 and 2 name base 2 and frame 1 names base 1.
      byte[][] frames = {{0, 2, 0}, {0, 1, 0}, {0, 2, 0}};
      EffectSource frameIndex = archive(frames);
      EffectSource baseIndex = archive(new byte[][] {{0}}, new byte[][] {{0}}, new byte[][] {{0}});
      Skeleton skeleton = new Skeleton(frameIndex, baseIndex, 0);

      assertEquals(3, skeleton.sprites.length);
      // Frames 0 and 2 name the same base, so they get one shared object, not two equal copies.
      assertSame(skeleton.sprites[0].base, skeleton.sprites[2].base);
      assertNotSame(skeleton.sprites[0].base, skeleton.sprites[1].base);
      assertEquals(2, skeleton.sprites[0].base.id * -986149625);
      assertEquals(1, skeleton.sprites[1].base.id * -986149625);
   }
}
