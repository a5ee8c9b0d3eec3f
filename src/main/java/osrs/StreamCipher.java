package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * The ISAAC stream cipher that both ends of the game connection seed with the same keys: each
 * generate() fills results with the next 256 values, which are handed out from the end down, so
 * two ciphers seeded alike give the same stream.
 */
@ObfuscatedName("wr")
public final class StreamCipher {

   /** The current batch of values; next takes results[remaining - 1]. */
   int[] results = new int[256];

   /** How many values of the current batch are left. */
   int remaining;

   /**
    * memory is the 256-word state; accumulator, lastResult and counter are ISAAC's a, b and c.
    */
   private int[] memory = new int[256];
   private int accumulator;
   private int lastResult;
   private int counter;

   /** Seeds the cipher with the keys (up to 256 ints) and makes the first batch. */
   public StreamCipher(int[] keys) {
      // More than 256 keys would run past results; with fewer, the rest of results stays 0.
      for(int i = 0; i < keys.length; ++i) {
         this.results[i] = keys[i];
      }

      this.init();
   }

   /** The next value of the stream, making a new batch when the current one is used up. */
   public static int next(StreamCipher cipher) {
      // remaining counts down, so a batch is handed out from results[255] to results[0].
      if(cipher.remaining == 0) {
         cipher.generate();
         cipher.remaining = 256;
      }

      return cipher.results[--cipher.remaining];
   }

   /** Fills results with the next 256 values. */
   final void generate() {
      // The counter rises once per batch, so each batch starts from a different b.
      this.lastResult += ++this.counter;

      for(int i = 0; i < 256; ++i) {
         int x = this.memory[i];
         // The shift on the accumulator cycles through 13 left, 6 right, 2 left and 16 right every
         // four words.
         switch(i & 3) {
         case 0:
            this.accumulator ^= this.accumulator << 13;
            break;
         case 1:
            this.accumulator ^= this.accumulator >>> 6;
            break;
         case 2:
            this.accumulator ^= this.accumulator << 2;
            break;
         default:
            this.accumulator ^= this.accumulator >>> 16;
         }

         this.accumulator += this.memory[i + 128 & 255];
         int y;
         // (x & 1020) >> 2 takes bits 2 to 9 of x, which picks a word from 0 to 255.
         this.memory[i] = y = this.memory[(x & 1020) >> 2] + this.accumulator + this.lastResult;
         // Bits 10 to 17 of y pick the word that is added to x.
         this.results[i] = this.lastResult = this.memory[(y >> 8 & 1020) >> 2] + x;
      }
   }

   private void init() {
      int[] v = new int[8];
      for(int i = 0; i < 8; ++i) {
         // ISAAC's seeding starts every word from this golden-ratio constant.
         v[i] = 0x9e3779b9;
      }

      for(int i = 0; i < 4; ++i) {
         // Four rounds scramble the eight words before any seed goes in.
         mix(v);
      }

      // Two passes: the first folds in the seeds, the second spreads memory through itself.
      for(int pass = 0; pass < 2; ++pass) {
         int[] source = pass == 0 ? this.results : this.memory;
         for(int i = 0; i < 256; i += 8) {
            for(int j = 0; j < 8; ++j) {
               // v carries over from one block to the next, so each block's words depend on every
               // block before it.
               v[j] += source[i + j];
            }

            mix(v);
            for(int j = 0; j < 8; ++j) {
               this.memory[i + j] = v[j];
            }
         }
      }

      // The first batch is made here, so next can hand out values at once.
      this.generate();
      this.remaining = 256;
   }

   private static void mix(int[] v) {
      // ISAAC's eight-word mix; the shift amounts must match the other end's, or the two streams
      // differ.
      v[0] ^= v[1] << 11; v[3] += v[0]; v[1] += v[2];
      v[1] ^= v[2] >>> 2; v[4] += v[1]; v[2] += v[3];
      v[2] ^= v[3] << 8; v[5] += v[2]; v[3] += v[4];
      v[3] ^= v[4] >>> 16; v[6] += v[3]; v[4] += v[5];
      v[4] ^= v[5] << 10; v[7] += v[4]; v[5] += v[6];
      v[5] ^= v[6] >>> 4; v[0] += v[5]; v[6] += v[7];
      v[6] ^= v[7] << 8; v[1] += v[6]; v[7] += v[0];
      v[7] ^= v[0] >>> 9; v[2] += v[7]; v[0] += v[1];
   }
}
