/*
 * Decodes a three-byte buffer and checks that opcode 2 sets the flag.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OpcodeFlagReaderTest {

   @Test
   public void opcodeTwoSetsTheFlagAndOtherOpcodesReadNothingMore() {
      OpcodeFlagReader reader = new OpcodeFlagReader();
      Buffer buffer = new Buffer(new byte[] {9, 2, 0});
      // Opcode 9 reads no operand and the trailing 0 is read as well, so the offset ends at 3.
      OpcodeFlagReader.decode(reader, buffer);

      assertTrue(reader.flagged);
      assertEquals(3, buffer.offset);
   }
}
