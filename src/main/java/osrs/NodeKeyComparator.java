/*
 * Orders SortableNode objects by key and, alongside that comparator, holds unrelated static
 * helpers. These are a writer that maps a string to single bytes and Huffman-packs them into a
 * Buffer, a family of easing curves over a clamped progress value, a helper that builds an
 * ArchiveBuffer, and an interpreter for integer script opcodes. The interpreter works on
 * ScriptStack.intStack, using ClientState.resetCounter as its depth, and leaves one result per
 * handled opcode. Only opcode 4036 also reads ScriptStack.stringStack, which is indexed by
 * QueueNode.counter.
 */
package osrs;

import java.util.Comparator;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nt")
public final class NodeKeyComparator implements Comparator {
   NodeKeyComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      // The result is negative when left's key is smaller, zero when the keys match and positive
      // otherwise, so sorting puts keys in ascending order.
      SortableNode left = (SortableNode)first;
      SortableNode right = (SortableNode)second;
      return left.key - right.key;
   }

   @Override
   public final boolean equals(Object other) {
      // Defers to Object's identity equality.
      return super.equals(other);
   }

   // Writes the string as CP1252 bytes; characters without a mapping become '?'.
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lvy;Ljava/lang/String;I)I",
      garbageValue = "2132988122"
   )
   public static int writeString(Buffer buffer, String str) {
      // The return value is the total number of bytes added, length prefix included, measured from
      // the offset at entry.
      int startPos = buffer.offset;
      int len = str.length();
      byte[] bytes = new byte[len];

      for(int i = 0; i < len; ++i) {
         char c = str.charAt(i);
         // Characters 1 to 127 and 160 to 255 keep their own value as the byte. The branches below
         // send listed code points to bytes 128 to 159, which appear as negative signed values;
         // for example, -128 is unsigned 128.
         if (c > 0 && c < 128 || c >= 160 && c <= 255) {
            bytes[i] = (byte)c;
         } else if (c == 8364) {
            bytes[i] = -128;
         } else if (c == 8218) {
            bytes[i] = -126;
         } else if (c == 402) {
            bytes[i] = -125;
         } else if (c == 8222) {
            bytes[i] = -124;
         } else if (c == 8230) {
            bytes[i] = -123;
         } else if (c == 8224) {
            bytes[i] = -122;
         } else if (c == 8225) {
            bytes[i] = -121;
         } else if (c == 710) {
            bytes[i] = -120;
         } else if (c == 8240) {
            bytes[i] = -119;
         } else if (c == 352) {
            bytes[i] = -118;
         } else if (c == 8249) {
            bytes[i] = -117;
         } else if (c == 338) {
            bytes[i] = -116;
         } else if (c == 381) {
            bytes[i] = -114;
         } else if (c == 8216) {
            bytes[i] = -111;
         } else if (c == 8217) {
            bytes[i] = -110;
         } else if (c == 8220) {
            bytes[i] = -109;
         } else if (c == 8221) {
            bytes[i] = -108;
         } else if (c == 8226) {
            bytes[i] = -107;
         } else if (c == 8211) {
            bytes[i] = -106;
         } else if (c == 8212) {
            bytes[i] = -105;
         } else if (c == 732) {
            bytes[i] = -104;
         } else if (c == 8482) {
            bytes[i] = -103;
         } else if (c == 353) {
            bytes[i] = -102;
         } else if (c == 8250) {
            bytes[i] = -101;
         } else if (c == 339) {
            bytes[i] = -100;
         } else if (c == 382) {
            bytes[i] = -98;
         } else if (c == 376) {
            bytes[i] = -97;
         } else {
            // Character 0 fails the first test and matches no branch, so it also lands here.
            bytes[i] = 63;
         }
      }

      // The uncompressed byte count is written before the packed data, so a reader knows how many
      // bytes to decode.
      Buffer.writeLength(buffer, bytes.length, (byte)0);
      // encode returns how many bytes it wrote, and that count moves offset past the packed data.
      buffer.offset = buffer.offset + Codecs.huffman.encode(bytes, 0, bytes.length, buffer.array, buffer.offset);
      return buffer.offset - startPos;
   }

   @ObfuscatedName("au")
   @ObfuscatedSignature(
      signature = "(IIII)D",
      garbageValue = "791398229"
   )
   static double applyEasing(int value, int max, int easingType) {
      // progress is value / max clamped to 0..1, and a max of zero or less counts as finished and
      // gives 1; value 30 with max 120 gives 0.25.
      double progress = max > 0?Math.max(0.0F, Math.min(1.0F, (float)value / (float)max)):1.0D;
      // Both ends return exactly 0 or 1 before any curve runs, so every type starts at 0 and ends
      // at 1 even where its formula would not; type 16 at progress 0 would give 2^-10.
      if(progress <= 0.0D) {
         return 0.0D;
      } else if(progress >= 1.0D) {
         return 1.0D;
      } else {
         // Types come in threes, as in, out and in-out variants of sine, quadratic, cubic,
         // quartic, quintic, exponential, circular, back and elastic curves; unknown types fall
         // back to linear.
         switch(easingType) {
         case 0:
            return progress;
         case 1:
            // At progress 0.5 this gives 1 - cos(π/4), about 0.293.
            return 1.0D - Math.cos(progress * 3.141592653589793D / 2.0D);
         case 2:
            return Math.sin(progress * 3.141592653589793D / 2.0D);
         case 3:
            return -(Math.cos(progress * 3.141592653589793D) - 1.0D) / 2.0D;
         case 4:
            return progress * progress;
         case 5:
            return 1.0D - (1.0D - progress) * (1.0D - progress);
         case 6:
            // The in-out curves meet at 0.5: here 2 × 0.25 = 0.5 on the left half and 1 - 1/2 =
            // 0.5 on the right.
            return progress < 0.5D?2.0D * progress * progress:1.0D - Math.pow(-2.0D * progress + 2.0D, 2.0D) / 2.0D;
         case 7:
            return progress * progress * progress;
         case 8:
            return 1.0D - Math.pow(1.0D - progress, 3.0D);
         case 9:
            return progress < 0.5D?4.0D * progress * progress * progress:1.0D - Math.pow(-2.0D * progress + 2.0D, 3.0D) / 2.0D;
         case 10:
            return progress * progress * progress * progress;
         case 11:
            return 1.0D - Math.pow(1.0D - progress, 4.0D);
         case 12:
            return progress < 0.5D?8.0D * progress * progress * progress * progress:1.0D - Math.pow(-2.0D * progress + 2.0D, 4.0D) / 2.0D;
         case 13:
            return progress * progress * progress * progress * progress;
         case 14:
            return 1.0D - Math.pow(1.0D - progress, 5.0D);
         case 15:
            // The in-half multiplies by 16 as a quintic in-out needs, so at 0.5 both sides give
            // 0.5.
            return progress < 0.5D?16.0D * progress * progress * progress * progress * progress:1.0D - Math.pow(-2.0D * progress + 2.0D, 5.0D) / 2.0D;
         case 16:
            return Math.pow(2.0D, 10.0D * progress - 10.0D);
         case 17:
            return 1.0D - Math.pow(2.0D, -10.0D * progress);
         case 18:
            return progress < 0.5D?Math.pow(2.0D, 20.0D * progress - 10.0D) / 2.0D:(2.0D - Math.pow(2.0D, -20.0D * progress + 10.0D)) / 2.0D;
         case 19:
            return 1.0D - Math.sqrt(1.0D - Math.pow(progress, 2.0D));
         case 20:
            return Math.sqrt(1.0D - Math.pow(progress - 1.0D, 2.0D));
         case 21:
            return progress < 0.5D?(1.0D - Math.sqrt(1.0D - Math.pow(2.0D * progress, 2.0D))) / 2.0D:(Math.sqrt(1.0D - Math.pow(-2.0D * progress + 2.0D, 2.0D)) + 1.0D) / 2.0D;
         case 22:
            // The back curves leave 0..1 between the ends; at progress 0.25 this gives 2.70158 ×
            // 0.015625 - 1.70158 × 0.0625, about -0.064.
            return 2.70158D * progress * progress * progress - 1.70158D * progress * progress;
         case 23:
            return 1.0D + 2.70158D * Math.pow(progress - 1.0D, 3.0D) + 1.70158D * Math.pow(progress - 1.0D, 2.0D);
         case 24:
            return progress < 0.5D?Math.pow(2.0D * progress, 2.0D) * (7.189819D * progress - 2.5949095D) / 2.0D:(Math.pow(2.0D * progress - 2.0D, 2.0D) * (3.5949095D * (2.0D * progress - 2.0D) + 2.5949095D) + 2.0D) / 2.0D;
         case 25:
            return -Math.pow(2.0D, 10.0D * progress - 10.0D) * Math.sin(2.0943951023931953D * (10.0D * progress - 10.75D));
         case 26:
            // The elastic curves also overshoot; at progress 0.1 this gives 0.5 × sin(0.5236) + 1
            // = 1.25.
            return Math.pow(2.0D, -10.0D * progress) * Math.sin(2.0943951023931953D * (10.0D * progress - 0.75D)) + 1.0D;
         case 27:
            double transform = Math.sin(1.3962634015954636D * (20.0D * progress - 11.125D));
            return progress < 0.5D?-(Math.pow(2.0D, 20.0D * progress - 10.0D) * transform) / 2.0D:Math.pow(2.0D, -20.0D * progress + 10.0D) * transform / 2.0D + 1.0D;
         default:
            return progress;
         }
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "([BI)Lld;",
      garbageValue = "-185429957"
   )
   static ArchiveBuffer fromBytes(byte[] data) {
      // A null array gives an empty ArchiveBuffer without decoding; otherwise the buffer wraps the
      // decoded payload.
      return data == null?new ArchiveBuffer():new ArchiveBuffer(ArchiveReader.decode(data).payload);
   }

   // Integer math script opcodes; returns 1 when handled, 2 otherwise.
   @ObfuscatedName("bz")
   @ObfuscatedSignature(
      signature = "(ILdm;ZI)I",
      garbageValue = "-140887058"
   )
   static int executeOpcode(int opcode) {
      // Each binary opcode lowers the depth by two, reads the deeper value as left, and pushes one
      // result; a stack ending [7, 3] under 4001 becomes [4].
      if(opcode == 4000) {
         ClientState.resetCounter -= 2;
         int left = ScriptStack.intStack[ClientState.resetCounter];
         int right = ScriptStack.intStack[ClientState.resetCounter + 1];
         ScriptStack.intStack[++ClientState.resetCounter - 1] = left + right;
         return 1;
      } else if(opcode == 4001) {
         ClientState.resetCounter -= 2;
         int left = ScriptStack.intStack[ClientState.resetCounter];
         int right = ScriptStack.intStack[ClientState.resetCounter + 1];
         ScriptStack.intStack[++ClientState.resetCounter - 1] = left - right;
         return 1;
      } else if(opcode == 4002) {
         ClientState.resetCounter -= 2;
         int left = ScriptStack.intStack[ClientState.resetCounter];
         int right = ScriptStack.intStack[ClientState.resetCounter + 1];
         ScriptStack.intStack[++ClientState.resetCounter - 1] = left * right;
         return 1;
      } else if(opcode == 4003) {
         ClientState.resetCounter -= 2;
         int left = ScriptStack.intStack[ClientState.resetCounter];
         int right = ScriptStack.intStack[ClientState.resetCounter + 1];
         // Integer division truncates toward zero, so 7 / -2 pushes -3; a zero right operand
         // throws ArithmeticException.
         ScriptStack.intStack[++ClientState.resetCounter - 1] = left / right;
         return 1;
      } else {
         int first;
         if(opcode == 4004) {
            first = ScriptStack.intStack[--ClientState.resetCounter];
            // 4004 pushes a random value from 0 to first - 1, and 4005 one from 0 to first; for
            // first 10, 4004 gives at most 9.
            ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)(Math.random() * (double)first);
            return 1;
         } else if(opcode == 4005) {
            first = ScriptStack.intStack[--ClientState.resetCounter];
            ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)(Math.random() * (double)(first + 1));
            return 1;
         } else {
            int third;
            int second;
            if(opcode == 4006) {
               ClientState.resetCounter -= 5;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               third = ScriptStack.intStack[ClientState.resetCounter + 2];
               int fourth = ScriptStack.intStack[ClientState.resetCounter + 3];
               int fifth = ScriptStack.intStack[ClientState.resetCounter + 4];
               // Maps fifth from the range third..fourth onto first..second; 0, 100, 0, 10, 5
               // gives 0 + 5 × 100 / 10 = 50. Equal third and fourth throw ArithmeticException.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first + (fifth - third) * (second - first) / (fourth - third);
               return 1;
            } else if(opcode == 4007) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               // Adds second percent of first: first 200 and second 15 give 200 + 3000 / 100 =
               // 230.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first + second * first / 100;
               return 1;
            } else if(opcode == 4008) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               // 4008 sets, 4009 clears and 4010 tests bit second of first; Java masks an int
               // shift to five bits, so second 33 acts as 1.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first | 1 << second;
               return 1;
            } else if(opcode == 4009) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first & ~(1 << second);
               return 1;
            } else if(opcode == 4010) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = (first & 1 << second) != 0?1:0;
               return 1;
            } else if(opcode == 4011) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               // The remainder takes the sign of first: -7 % 3 pushes -1.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first % second;
               return 1;
            } else if(opcode == 4012) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               // A zero base pushes 0 without calling Math.pow, so 0 to the power 0 gives 0 here
               // rather than 1.
               if(first == 0) {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
               } else {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)Math.pow((double)first, (double)second);
               }

               return 1;
            } else if(opcode == 4013) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               if(first == 0) {
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
                  return 1;
               } else {
                  // second is the root's degree: 0 pushes Integer.MAX_VALUE, 1 to 4 use dedicated
                  // calls such as cbrt, and other degrees use pow(first, 1 / second); 27 with
                  // degree 3 gives 3.
                  switch(second) {
                  case 0:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = Integer.MAX_VALUE;
                     break;
                  case 1:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = first;
                     break;
                  case 2:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)Math.sqrt((double)first);
                     break;
                  case 3:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)Math.cbrt((double)first);
                     break;
                  case 4:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)Math.sqrt(Math.sqrt((double)first));
                     break;
                  default:
                     ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)Math.pow((double)first, 1.0D / (double)second);
                  }

                  return 1;
               }
            } else if(opcode == 4014) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first & second;
               return 1;
            } else if(opcode == 4015) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first | second;
               return 1;
            } else if(opcode == 4016) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first < second?first:second;
               return 1;
            } else if(opcode == 4017) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first > second?first:second;
               return 1;
            } else if(opcode == 4018) {
               ClientState.resetCounter -= 3;
               long value = (long)ScriptStack.intStack[ClientState.resetCounter];
               long divisor = (long)ScriptStack.intStack[ClientState.resetCounter + 1];
               long multiplier = (long)ScriptStack.intStack[ClientState.resetCounter + 2];
               // The product is formed in long before narrowing, so 100000 × 100000 / 1000 gives
               // 10000000, where an int product would have wrapped first.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = (int)(value * multiplier / divisor);
               return 1;
            } else if(opcode == 4025) {
               first = SceneLoc.bitCount(ScriptStack.intStack[--ClientState.resetCounter]);
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first;
               return 1;
            } else if(opcode == 4026) {
               ClientState.resetCounter -= 2;
               first = ScriptStack.intStack[ClientState.resetCounter];
               second = ScriptStack.intStack[ClientState.resetCounter + 1];
               // Flips bit second of first, with the same five-bit shift masking.
               ScriptStack.intStack[++ClientState.resetCounter - 1] = first ^ 1 << second;
               return 1;
            } else {
               if(opcode == 4027) {
                  ClientState.resetCounter -= 3;
                  first = ScriptStack.intStack[ClientState.resetCounter];
                  second = ScriptStack.intStack[ClientState.resetCounter + 1];
                  third = ScriptStack.intStack[ClientState.resetCounter + 2];
                  // Sets bits second through third, using a mask from BitWidths.bitMask for the
                  // width third - second + 1, shifted up to second.
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = first | BitWidths.bitMask(third - second + 1) << second;
                  return 1;
               } else if(opcode == 4028) {
                  ClientState.resetCounter -= 3;
                  first = ScriptStack.intStack[ClientState.resetCounter];
                  second = ScriptStack.intStack[ClientState.resetCounter + 1];
                  third = ScriptStack.intStack[ClientState.resetCounter + 2];
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = BitOps.clearBits(first, second, third);
                  return 1;
               } else if(opcode == 4029) {
                  ClientState.resetCounter -= 3;
                  first = ScriptStack.intStack[ClientState.resetCounter];
                  second = ScriptStack.intStack[ClientState.resetCounter + 1];
                  third = 31 - ScriptStack.intStack[ClientState.resetCounter + 2];
                  // Extracts bits second through the top index as an unsigned field. The left
                  // shift by 31 - top drops the higher bits, and the unsigned shift by second +
                  // (31 - top) drops the lower ones. For 0xF0 with bits 4 to 7, 0xF0 << 24 is
                  // 0xF0000000, and >>> 28 gives 15.
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = first << third >>> second + third;
                  return 1;
               } else if(opcode == 4030) {
                  ClientState.resetCounter -= 4;
                  first = ScriptStack.intStack[ClientState.resetCounter];
                  second = ScriptStack.intStack[ClientState.resetCounter + 1];
                  third = ScriptStack.intStack[ClientState.resetCounter + 2];
                  int fourth = ScriptStack.intStack[ClientState.resetCounter + 3];
                  int cleared = BitOps.clearBits(first, third, fourth);
                  int maxValue = BitWidths.bitMask(fourth - third + 1);
                  // second is capped at the field's mask so it cannot spill past bit fourth;
                  // cleared already has bits third to fourth removed before the OR.
                  if(second > maxValue) {
                     second = maxValue;
                  }

                  ScriptStack.intStack[++ClientState.resetCounter - 1] = cleared | second << third;
                  return 1;
               } else if(opcode == 4032) {
                  // Works in place without changing the depth; masking keeps the index within
                  // 0..16383, so 16384 reads entry 0.
                  ScriptStack.intStack[ClientState.resetCounter - 1] = TableLookup.sinTable[ScriptStack.intStack[ClientState.resetCounter - 1] & 16383];
                  return 1;
               } else if(opcode == 4033) {
                  ScriptStack.intStack[ClientState.resetCounter - 1] = TableLookup.cosTable[ScriptStack.intStack[ClientState.resetCounter - 1] & 16383];
                  return 1;
               } else if(opcode == 4034) {
                  ClientState.resetCounter -= 2;
                  first = ScriptStack.intStack[ClientState.resetCounter];
                  second = ScriptStack.intStack[ClientState.resetCounter + 1];
                  ScriptStack.intStack[++ClientState.resetCounter - 1] = MathOps.angleOf(first, second);
                  return 1;
               } else if(opcode == 4035) {
                  // Also in place; Math.abs leaves Integer.MIN_VALUE negative.
                  ScriptStack.intStack[ClientState.resetCounter - 1] = Math.abs(ScriptStack.intStack[ClientState.resetCounter - 1]);
                  return 1;
               } else if(opcode != 4036) {
                  // Unlisted opcodes, including 4019 to 4024 and 4031, return 2 and leave both
                  // stacks untouched.
                  return 2;
               } else {
                  first = -1;
                  // Pops from the string stack and pushes onto the int stack; text that isDecimal
                  // rejects pushes -1.
                  --QueueNode.counter;
                  String text = ScriptStack.stringStack[QueueNode.counter];
                  if(PooledVector.isDecimal(text)) {
                     first = Strings.parseRadixInt(text, 10);
                  }

                  ScriptStack.intStack[++ClientState.resetCounter - 1] = first;
                  return 1;
               }
            }
         }
      }
   }
}
