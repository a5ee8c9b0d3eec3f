/*
 * Checks that the finder answers a challenge with the lowest counter whose hash has at least the
 * asked number of leading zero bits.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitOffsetFinderTest {

   private static int zeroBits(byte[] hash) {
      int bits = 0;
      for(byte b : hash) {
         if(b != 0) {
            // For a byte value v, numberOfLeadingZeros(v) is 24 plus its zeros within the byte:
            // 0x10 gives 27, so 3 bits.
            return bits + Integer.numberOfLeadingZeros(b & 255) - 24;
         }
         bits += 8;
      }
      return bits;
   }

   @Test
   public void answersWithTheFirstCounterWhoseHashHasEnoughZeroBits() {
      Buffer challenge = new Buffer(16);
      challenge.writeByte(1);
      challenge.writeByte(10);
      challenge.writeString("seed");
      challenge.offset = 0;

      Buffer answer = new BitOffsetFinder().findMatchingPosition(challenge);
      assertEquals(8, answer.offset);
      answer.offset = 0;
      long counter = answer.readLong();

      HashDigest digest = new HashDigest();
      assertTrue(zeroBits(digest.computeHash("1aseed", counter)) >= 10);
      // Every smaller counter must fall short, which shows the answer is the first match.
      for(long earlier = 0L; earlier < counter; ++earlier) {
         assertTrue(zeroBits(digest.computeHash("1aseed", earlier)) < 10);
      }
   }
}
