/*
 * A thread factory plus unrelated static helpers. The helpers test bit 21, evaluate a timed cubic
 * curve segment, parse an int in a given radix with overflow checks, look up a stored long by
 * index and join a run of strings.
 */
package osrs;

import java.util.concurrent.ThreadFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("fu")
final class Strings implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable runnable) {
      // Every thread gets the same fixed name.
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "39"
   )
   public static boolean isBitSet21(int value) {
      // True when bit 21 is set: 0x200000 gives true, 0x100000 gives false.
      return (value >> 21 & 1) != 0;
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
           signature = "(Lff;FB)F",
      garbageValue = "-75"
   )
   static float evaluateCurve(CurveSegment segment, float time) {
      if(segment == null) {
         return 0.0F;
      } else {
         float progress;
         // Exact endpoints map straight to 0 or 1, which also avoids 0/0 when start and end times
         // are equal.
         if(time == segment.startTime) {
            progress = 0.0F;
         } else if(time == segment.endTime) {
            progress = 1.0F;
         } else {
            progress = (time - segment.startTime) / (segment.endTime - segment.startTime);
         }

         float t;
         if(segment.linearTime) {
            t = progress;
         } else {
            // Finds the curve parameter in 0..1 whose time polynomial matches progress; only a
            // single root is used, and none or several fall back to 0.
            float[] coefficients = new float[]{segment.timeConstant - progress, segment.timeLinear, segment.timeQuadratic, segment.timeCubic};
            float[] roots = new float[5];
            int rootCount;
            if((rootCount = TileOffsets.findRoots(coefficients, 3, 0.0F, true, 1.0F, true, roots)) == 1) {
               t = roots[0];
            } else {
               t = 0.0F;
            }
         }

         // Horner form of valueConstant + valueLinear t + valueQuadratic t² + valueCubic t³.
         return segment.valueConstant + t * (t * (t * segment.valueCubic + segment.valueQuadratic) + segment.valueLinear);
      }
   }

   @ObfuscatedName("an")
   @ObfuscatedSignature(
           signature = "(Ljava/lang/CharSequence;IZB)I",
      garbageValue = "0"
   )
   static int parseRadixInt(CharSequence sequence, int radix) {
      // Only radix 2 to 36 is accepted; otherwise the radix itself is the exception message.
      if(radix >= 2 && radix <= 36) {
         boolean negative = false;
         boolean hasDigits = false;
         int result = 0;
         int length = sequence.length();

         for(int i = 0; i < length; ++i) {
            int digit = sequence.charAt(i);
            // A leading '-' or '+' is allowed only at index 0.
            if(i == 0) {
               if(digit == 45) {
                  negative = true;
                  continue;
               }

               if(digit == 43) {
                  continue;
               }
            }

            // '0'-'9' map to 0-9, and both 'A'-'Z' and 'a'-'z' map to 10-35; any other character
            // throws.
            if(digit >= 48 && digit <= 57) {
               digit -= 48;
            } else if(digit >= 65 && digit <= 90) {
               digit -= 55;
            } else {
               if(digit < 97 || digit > 122) {
                  throw new NumberFormatException();
               }

               digit -= 87;
            }

            if(digit >= radix) {
               throw new NumberFormatException();
            }

            // Negative numbers are built as negatives, so the lowest int parses without
            // overflowing.
            if(negative) {
               digit = -digit;
            }

            int next = result * radix + digit;
            // If dividing back does not give the previous result, the multiply overflowed:
            // "7fffffff" in radix 16 parses, one more digit throws.
            if(next / radix != result) {
               throw new NumberFormatException();
            }

            result = next;
            hasDigits = true;
         }

         // "", "-" and "+" have no digits and throw.
         if(!hasDigits) {
            throw new NumberFormatException();
         } else {
            return result;
         }
      } else {
         throw new IllegalArgumentException("" + radix);
      }
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
           signature = "(IB)J",
      garbageValue = "111"
   )
   public static long getPackedLong(int index) {
      // The index must lie within GameStateHolder.timestamps.
      return GameStateHolder.timestamps[index];
   }

   // The count strings from strings[start] on, joined in order (script op 37).
   static String joinStrings(String[] strings, int start, int count) {
      // A count of 0 gives "", and a null element is appended as "null".
      StringBuilder joined = new StringBuilder();

      for(int i = 0; i < count; ++i) {
         joined.append(strings[start + i]);
      }

      return joined.toString();
   }
}
