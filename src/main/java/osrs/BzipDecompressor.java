/*
 * Holds the working state of a block decompressor, with no methods of its own: input bytes and
 * read position, a bit buffer, output bytes and position, six coding tables of 258 entries,
 * selectors, byte-in-use maps, a move-to-front buffer, and run and randomisation counters. The
 * package-private constructor sets nothing, so every field keeps its initialiser. inputBuffer and
 * outputBuffer start null and must be assigned before any decoding uses them. The fixed-size
 * arrays are reused for each block rather than resized.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

@ObfuscatedName("va")
public final class BzipDecompressor {
   /**
    * Static, so one array is shared by every instance instead of each decoder owning its own.
    */
   @ObfuscatedName("ab")
   static int[] sorted;
   @ObfuscatedName("aa")
   @ObfuscatedGetter(
      intValue = -1474045503
   )
   int bitBuffer;
   /** How many of bitBuffer's low bits are still unread. */
   int bitCount;
   /**
    * Null until assigned. The constructor allocates neither input nor output arrays.
    */
   @ObfuscatedName("ac")
   byte[] inputBuffer;
   @ObfuscatedName("ad")
   private int groupSize = 50;
   @ObfuscatedName("ae")
   byte[] outputBuffer;
   @ObfuscatedName("af")
   byte blockMode;
   @ObfuscatedName("ag")
   @ObfuscatedGetter(
      intValue = 676582951
   )
   int blockSize;
   @ObfuscatedName("ah")
   private int inUseGroups = 16;
   @ObfuscatedName("ai")
   @ObfuscatedGetter(
      intValue = 1295603033
   )
   int inputPos;
   @ObfuscatedName("aj")
   @ObfuscatedGetter(
      intValue = -294999815
   )
   int outputPos;
   @ObfuscatedName("ak")
   @ObfuscatedGetter(
      intValue = -1176679573
   )
   int tableCount;
   @ObfuscatedName("al")
   @ObfuscatedGetter(
      intValue = -1903625127
   )
   int selectorCount;
   @ObfuscatedName("am")
   @ObfuscatedGetter(
      intValue = 490755121
   )
   int blockCount;
   /**
    * Equals the length of the selectors array, 18002.
    */
   @ObfuscatedName("an")
   private int maxSelectors = 18002;
   @ObfuscatedName("ao")
   private int maxTables = 6;
   /**
    * One entry longer than cumulative, at 257 against 256.
    */
   @ObfuscatedName("ap")
   int[] charCounts = new int[257];
   @ObfuscatedName("aq")
   @ObfuscatedGetter(
      intValue = -693670423
   )
   int origPointer;
   @ObfuscatedName("ar")
   int[] cumulative = new int[256];
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -1139853263
   )
   int nInUse;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -1025267483
   )
   int lastChar;
   /**
    * Starts at zero, as does blockRandomised.
    */
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -1074383035
   )
   int runLength = 0;
   @ObfuscatedName("av")
   @ObfuscatedGetter(
      intValue = 445359827
   )
   int tt;
   @ObfuscatedName("aw")
   @ObfuscatedGetter(
      intValue = -1870435271
   )
   int tPos;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -668067143
   )
   int blockRandomised = 0;
   /**
    * Matches the 4096-byte mtfBuffer.
    */
   @ObfuscatedName("ay")
   private int maxBlockSize = 4096;
   @ObfuscatedName("az")
   private int maxAlphaSize = 258;
   @ObfuscatedName("bb")
   byte[] mtfBuffer = new byte[4096];
   @ObfuscatedName("bd")
   byte[] selectors = new byte[18002];
   /**
    * lengths, codeLengths, limits and bases are all sized maxTables by maxAlphaSize, six by 258,
    * and permute has maxTables entries.
    */
   @ObfuscatedName("bf")
   int[][] lengths = new int[6][258];
   /**
    * Sixteen entries, matching inUseGroups and groupPos.
    */
   @ObfuscatedName("bh")
   boolean[] inUseFlags = new boolean[16];
   @ObfuscatedName("bi")
   byte[] seqToUnseq = new byte[18002];
   @ObfuscatedName("bm")
   int[] permute = new int[6];
   @ObfuscatedName("bp")
   @ObfuscatedGetter(
      intValue = 2065114951
   )
   int currentTable;
   @ObfuscatedName("bt")
   int[][] codeLengths = new int[6][258];
   /**
    * One entry per possible byte value, the same size as unseqToSeq.
    */
   @ObfuscatedName("bu")
   boolean[] usedBytes = new boolean[256];
   @ObfuscatedName("bw")
   byte[] unseqToSeq = new byte[256];
   @ObfuscatedName("bx")
   int[] groupPos = new int[16];
   @ObfuscatedName("by")
   int[][] limits = new int[6][258];
   @ObfuscatedName("bz")
   byte[][] bases = new byte[6][258];

   BzipDecompressor() {
   }
}
