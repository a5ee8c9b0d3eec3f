/*
 * Builds a settings file out of opcode-tagged blocks, wraps it in a one-group archive and checks
 * which decoded field each written int lands in. Opcode 2 carries 11 ints and opcode 3 carries 15,
 * and a 0 byte ends the stream.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {

   @Test
   public void decodesTheSettingsFileInStreamOrder() {
      Buffer buffer = new Buffer(200);
      buffer.writeByte(1);
      buffer.writeInt(99);
      buffer.writeByte(2);
      for(int value = 1; value <= 11; ++value) {
         buffer.writeInt(value);
      }

      buffer.writeByte(3);
      for(int value = 100; value < 115; ++value) {
         buffer.writeInt(value);
      }

      buffer.writeByte(0);
      byte[] file = new byte[buffer.offset];
      System.arraycopy(buffer.array, 0, file, 0, file.length);
      Settings settings = new Settings();
      // SkeletonTest.archive puts the file at group 0, file 0, where decode reads it.
      Settings.decode(settings, SkeletonTest.archive(new byte[][] {file}), 0);

      // The eleven ints from opcode 2 don't go to the value fields in number order: value1
      // receives the tenth int written, 10.
      assertEquals(10, settings.value1);
      assertEquals(5, settings.value2);
      assertEquals(7, settings.value3);
      assertEquals(2, settings.value4);
      assertEquals(6, settings.value5);
      assertEquals(4, settings.value6);
      assertEquals(9, settings.value7);
      assertEquals(11, settings.value8);
      assertEquals(8, settings.value9);
      assertEquals(1, settings.value10);
      assertEquals(3, settings.value11);
      // The 15 ints fill a 3 by 5 table row by row, so table[r][c] is 100 + 5r + c: [1][4] is 109
      // and [2][4] is 114.
      assertEquals(100, settings.table[0][0]);
      assertEquals(109, settings.table[1][4]);
      assertEquals(114, settings.table[2][4]);
   }
}
