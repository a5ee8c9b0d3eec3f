package osrs;

/**
 * The bzip2 decoder that works on a BzipDecompressor's state. The cache stores bzip2 streams
 * without their four-byte "BZh1" header, in 100k blocks; blocks marked randomised (which bzip2
 * has not written since version 0.9.5) are not supported.
 */
public final class BzipDecoder {
   // One decompression at a time, as the state's fields are shared.
   static final BzipDecompressor state = new BzipDecompressor();

   /**
    * Decodes the bzip2 data at input[offset..offset + length) into output[0..outputLength) and
    * returns the number of bytes written.
    */
   static int decompress(byte[] output, int outputLength, byte[] input, int length, int offset) {
      // Everything below shares state's fields and the static sorted array, so concurrent calls
      // would corrupt each other.
      synchronized(state) {
         BzipDecompressor s = state;
         s.inputBuffer = input;
         s.inputPos = offset;
         s.outputBuffer = output;
         s.outputPos = 0;
         s.bitBuffer = 0;
         s.bitCount = 0;
         // Fixed at 1 because the stream has no level digit to read, which gives 100,000 slots per
         // block.
         s.blockSize = 1;
         s.blockCount = 0;
         // Reused across calls and only ever grown.
         if(BzipDecompressor.sorted == null || BzipDecompressor.sorted.length < s.blockSize * 100000) {
            BzipDecompressor.sorted = new int[s.blockSize * 100000];
         }

         // Stops once outputLength bytes are written, even if the end-of-stream mark has not been
         // reached.
         while(s.outputPos < outputLength) {
            // Each 48-bit mark is read as two 24-bit halves: 0x314159265359 starts a block and
            // 0x177245385090 ends the stream.
            int magicHigh = readBits(s, 24);
            int magicLow = readBits(s, 24);
            if(magicHigh == 0x177245 && magicLow == 0x385090) {
               // The combined CRC after the end mark is never read.
               break;
            }

            if(magicHigh != 0x314159 || magicLow != 0x265359) {
               throw new RuntimeException("bad bzip2 block");
            }

            // Skips the 32-bit block CRC in two 16-bit reads without checking it. readBits cannot
            // take 32, because (1 << 32) - 1 is 0 in Java.
            readBits(s, 16);
            readBits(s, 16);
            decodeBlock(s, outputLength);
            ++s.blockCount;
         }

         // Drops the references so the caller's arrays are not held by the shared state.
         s.inputBuffer = null;
         s.outputBuffer = null;
         return s.outputPos;
      }
   }

   private static int readBits(BzipDecompressor s, int count) {
      while(s.bitCount < count) {
         // Older bits fall off the top of the int; the mask below discards whatever is left of
         // them.
         s.bitBuffer = s.bitBuffer << 8 | s.inputBuffer[s.inputPos++] & 255;
         s.bitCount += 8;
      }

      s.bitCount -= count;
      // Example: with bitCount 10 after the subtraction and count 3, this shifts right by 10 and
      // masks with 7.
      return s.bitBuffer >>> s.bitCount & (1 << count) - 1;
   }

   // Reads one block's header, Huffman tables and symbols, then undoes the move-to-front and
   // run-length steps into sorted (the byte in the low 8 bits of each slot) and writes it out.
   private static void decodeBlock(BzipDecompressor s, int outputLength) {
      s.blockRandomised = readBits(s, 1);
      if(s.blockRandomised != 0) {
         throw new UnsupportedOperationException("randomised bzip2 block");
      }

      s.origPointer = readBits(s, 24);

      // the bytes used in this block: 16 flags for groups of 16, then 16 flags per set group
      s.nInUse = 0;
      for(int group = 0; group < 16; ++group) {
         s.inUseFlags[group] = readBits(s, 1) == 1;
      }

      for(int value = 0; value < 256; ++value) {
         s.usedBytes[value] = false;
      }

      for(int group = 0; group < 16; ++group) {
         if(s.inUseFlags[group]) {
            for(int i = 0; i < 16; ++i) {
               if(readBits(s, 1) == 1) {
                  s.usedBytes[group * 16 + i] = true;
               }
            }
         }
      }

      // unseqToSeq[n] is the n-th used byte value
      for(int value = 0; value < 256; ++value) {
         if(s.usedBytes[value]) {
            s.unseqToSeq[s.nInUse++] = (byte)value;
         }
      }

      // The symbols are RUNA, RUNB, one move-to-front symbol for each used byte after the front
      // one, and end-of-block.
      int alphaSize = s.nInUse + 2;
      s.tableCount = readBits(s, 3);
      s.selectorCount = readBits(s, 15);

      // The selectors come move-to-front coded in unary: seqToUnseq holds the coded values and
      // selectors the table numbers they stand for.
      for(int i = 0; i < s.selectorCount; ++i) {
         int n = 0;
         while(readBits(s, 1) == 1) {
            ++n;
         }

         s.seqToUnseq[i] = (byte)n;
      }

      // Six entries, the most tables bzip2 writes.
      byte[] order = new byte[6];
      for(int t = 0; t < s.tableCount; ++t) {
         order[t] = (byte)t;
      }

      for(int i = 0; i < s.selectorCount; ++i) {
         int n = s.seqToUnseq[i];
         // Example: with order [0,1,2] and n = 2, table 2 is picked and order becomes [2,0,1].
         byte table = order[n];
         for(; n > 0; --n) {
            order[n] = order[n - 1];
         }

         order[0] = table;
         s.selectors[i] = table;
      }

      // Code lengths (bases) start at 5 bits and move by one for each "1x" pair read.
      for(int t = 0; t < s.tableCount; ++t) {
         int codeLength = readBits(s, 5);
         for(int symbol = 0; symbol < alphaSize; ++symbol) {
            while(readBits(s, 1) == 1) {
               if(readBits(s, 1) == 0) {
                  ++codeLength;
               } else {
                  --codeLength;
               }
            }

            s.bases[t][symbol] = (byte)codeLength;
         }
      }

      // Canonical Huffman tables: codeLengths lists the symbols by code length, limits holds the
      // largest code of each length and lengths the value that turns a code into its place in
      // codeLengths; permute holds each table's shortest length.
      for(int t = 0; t < s.tableCount; ++t) {
         // Starts above any possible length so the first symbol sets it.
         int min = 32;
         int max = 0;
         for(int symbol = 0; symbol < alphaSize; ++symbol) {
            int len = s.bases[t][symbol];
            if(len > max) {
               max = len;
            }

            if(len < min) {
               min = len;
            }
         }

         makeTable(s.limits[t], s.lengths[t], s.codeLengths[t], s.bases[t], min, max, alphaSize);
         s.permute[t] = min;
      }

      // Symbols: RUNA (0) and RUNB (1) give runs of the front byte, n + 1 moves the n-th byte of
      // the move-to-front list (mtfBuffer) to the front, nInUse + 1 ends the block.
      int endOfBlock = s.nInUse + 1;
      int limit = s.blockSize * 100000;
      int[] tt = BzipDecompressor.sorted;
      for(int value = 0; value < 256; ++value) {
         s.cumulative[value] = 0;
      }

      for(int i = 0; i < s.nInUse; ++i) {
         s.mtfBuffer[i] = (byte)i;
      }

      int count = 0;
      int selector = 0;
      int left = 0;
      int run = 0;
      // RUNA adds runWeight and RUNB adds twice runWeight, and the weight doubles after each. For
      // example, RUNA then RUNB gives 1 + 4 = 5.
      int runWeight = 1;
      while(true) {
         if(left == 0) {
            if(selector >= s.selectorCount) {
               throw new RuntimeException("bzip2 selectors run out");
            }

            s.currentTable = s.selectors[selector++];
            left = 50; // groupSize: symbols coded with one table
         }

         --left;
         int t = s.currentTable;
         int len = s.permute[t];
         int code = readBits(s, len);
         // Adds one bit at a time until the code is within its length's limit. Lengths past 20
         // mean corrupt data.
         while(code > s.limits[t][len]) {
            ++len;
            if(len > 20) {
               throw new RuntimeException("bad bzip2 code");
            }

            code = code << 1 | readBits(s, 1);
         }

         int symbol = s.codeLengths[t][code - s.lengths[t][len]];
         if(symbol == 0 || symbol == 1) {
            run += runWeight << symbol;
            runWeight <<= 1;
            continue;
         }

         if(run > 0) {
            // A run repeats the front byte and leaves the move-to-front list unchanged.
            int value = s.unseqToSeq[s.mtfBuffer[0] & 255] & 255;
            if(count + run > limit) {
               throw new RuntimeException("bzip2 block too long");
            }

            s.cumulative[value] += run;
            for(; run > 0; --run) {
               tt[count++] = value;
            }

            runWeight = 1;
         }

         if(symbol == endOfBlock) {
            break;
         }

         // Symbol n + 1 moves entry n, so symbol 2 moves entry 1 to the front.
         int position = symbol - 1;
         byte front = s.mtfBuffer[position];
         for(; position > 0; --position) {
            s.mtfBuffer[position] = s.mtfBuffer[position - 1];
         }

         s.mtfBuffer[0] = front;
         int value = s.unseqToSeq[front & 255] & 255;
         if(count >= limit) {
            throw new RuntimeException("bzip2 block too long");
         }

         ++s.cumulative[value];
         tt[count++] = value;
      }

      if(s.origPointer < 0 || s.origPointer >= count) {
         throw new RuntimeException("bad bzip2 origin");
      }

      // Inverse Burrows-Wheeler: charCounts[b] is where byte b's rows start; each slot gets the
      // row that follows it in its upper 24 bits.
      s.charCounts[0] = 0;
      // charCounts needs 257 slots, because value + 1 reaches 256.
      for(int value = 0; value < 256; ++value) {
         s.charCounts[value + 1] = s.charCounts[value] + s.cumulative[value];
      }

      for(int i = 0; i < count; ++i) {
         int value = tt[i] & 255;
         // count is at most 100,000, so i fits in the upper 24 bits above the byte.
         tt[s.charCounts[value]++] |= i << 8;
      }

      // Undo the first run-length step: four equal bytes are followed by a count of more.
      s.tPos = tt[s.origPointer] >> 8;
      s.runLength = 0;
      s.lastChar = -1;
      for(int i = 0; i < count && s.outputPos < outputLength; ++i) {
         s.tPos = tt[s.tPos];
         int value = s.tPos & 255;
         s.tPos >>= 8;
         // After four equal bytes, the next value is a repeat count from 0 to 255. For example, A
         // A A A 3 gives seven A's.
         if(s.runLength == 4) {
            for(int n = 0; n < value && s.outputPos < outputLength; ++n) {
               s.outputBuffer[s.outputPos++] = (byte)s.lastChar;
            }

            s.runLength = 0;
            // Reset so the count byte cannot begin a new run.
            s.lastChar = -1;
            continue;
         }

         if(value == s.lastChar) {
            ++s.runLength;
         } else {
            s.runLength = 1;
            s.lastChar = value;
         }

         s.outputBuffer[s.outputPos++] = (byte)value;
      }
   }

   // Fills one table's limit, base and symbol lists from its code lengths.
   private static void makeTable(int[] limit, int[] base, int[] symbols, byte[] lengths, int min, int max, int alphaSize) {
      int n = 0;
      for(int len = min; len <= max; ++len) {
         for(int symbol = 0; symbol < alphaSize; ++symbol) {
            if(lengths[symbol] == len) {
               symbols[n++] = symbol;
            }
         }
      }

      // Indexed by code length; 23 slots cover every length the decoder accepts.
      int[] perLength = new int[23];
      for(int symbol = 0; symbol < alphaSize; ++symbol) {
         ++perLength[lengths[symbol]];
      }

      // first[len] is the first code of that length and start[len] the place in symbols of the
      // first symbol with it
      int code = 0;
      int start = 0;
      for(int len = 0; len < 23 && len < limit.length; ++len) {
         if(len < min) {
            // With -1, every code is over the limit, but decoding starts at min, so these lengths
            // are never tested.
            limit[len] = -1;
            base[len] = 0;
            continue;
         }

         // A code of this length minus this value gives its place in symbols.
         base[len] = code - start;
         code += perLength[len];
         start += perLength[len];
         limit[len] = code - 1;
         // Canonical coding: the next length's first code is one past this length's last code,
         // shifted left one bit.
         code <<= 1;
      }
   }
}
