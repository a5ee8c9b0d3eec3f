package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Bit helpers.
 */
@ObfuscatedName("mv")
public final class BitUtil {
   // Number of bits needed to hold the value; negative values give 32.
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "(II)I",
      garbageValue = "-1617562708"
   )
   public static int bitLength(int value) {
      // This is a binary search by halves. For example, 5 gives bits 2 after the ">= 4" step, then
      // the final step gives 3. Zero returns 0.
      int bits = 0;
      if (value < 0 || value >= 65536) {
         value >>>= 16;
         bits += 16;
      }

      if (value >= 256) {
         value >>>= 8;
         bits += 8;
      }

      if (value >= 16) {
         value >>>= 4;
         bits += 4;
      }

      if (value >= 4) {
         value >>>= 2;
         bits += 2;
      }

      if (value > 0) {
         value >>>= 1;
         ++bits;
      }

      // Here value is 0 or 1, so adding it covers the top bit of a full 32-bit value.
      return value + bits;
   }

   // The smallest power of two at or above value, for a value of 1 or more (path grid queue size, archive table size).
   static int nextPowerOfTwo(int value) {
      --value;
      value |= value >>> 1;
      value |= value >>> 2;
      value |= value >>> 4;
      value |= value >>> 8;
      value |= value >>> 16;
      return value + 1;
   }
}
