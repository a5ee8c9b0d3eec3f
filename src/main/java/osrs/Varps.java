package osrs;

/**
 * The varp values under the name first-commit callers use: the same array as BitMasks.bufferA.
 */
public final class Varps {
   /**
    * final fixes only these references, and writes through any of these names are seen by all of
    * them.
    */
   static final int[] values = BitMasks.bufferA;

   static final int[] bufferA = BitMasks.bufferA;

   static final int[] bitMasks = BitMasks.bitMasks;
}
