/*
 * Searches for a counter that makes a hash meet a difficulty target. The challenge buffer is
 * turned into a key whose typeId gives the number of leading zero bits required. Counters 0, 1, 2
 * and upward are each hashed together with the key text, and the hash's leading zero bits are
 * counted. The first counter that reaches the target is written as a long into a new buffer and
 * returned.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ay")
public final class BitOffsetFinder implements BitSearchFunction {
   BitOffsetFinder() {
   }

   // Searches for the first counter whose hash starts with at least the required number of zero bits.
   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lvy;)Lvy;"
   )
   public final Buffer findMatchingPosition(Buffer challenge) {
      Buffer proof = new Buffer(100);
      CacheKey cacheKey = new CacheKey(challenge);
      HashDigest digest = new HashDigest();

      long counter;
      // The loop has no upper bound, so it returns only once some counter's hash meets the target.
      for(counter = 0L; true; ++counter) {
         int requiredZeroBits = cacheKey.typeId;
         String keyText = cacheKey.getKey();
         byte[] hash = digest.computeHash(keyText, counter);
         int zeroBits = 0;
         byte[] hashBytes = hash;

         for(int index = 0; index < hashBytes.length; ++index) {
            byte currentByte = hashBytes[index];
            int leadingZeros = 0;
            if(currentByte == 0) {
               leadingZeros = 8;
            } else {
               // Masking with 255 removes the sign so the shift test works. For example, byte 0x10
               // gives 16, 32 and 64 before 128 sets the top bit, which is 3 leading zeros.
               for(int bits = currentByte & 255; (bits & 128) == 0; bits <<= 1) {
                  ++leadingZeros;
               }
            }

            zeroBits += leadingZeros;
            // Only a fully zero byte lets the count carry into the next byte. For example, bytes
            // 00 10 give 8 + 3 = 11 bits.
            if(leadingZeros != 8) {
               break;
            }
         }

         if(zeroBits >= requiredZeroBits) {
            // The proof holds only the 8-byte counter.
            proof.writeLong(counter);
            return proof;
         }
      }
   }
}
