package osrs;

/**
 * Sines of 2048 steps to a full turn, scaled by 65536.
 */
public final class SineTable {
   public static final int[] table = new int[2048];

   static {
      for(int i = 0; i < 2048; ++i) {
         // The factor is 2π/2048, one step; i = 512 gives 65536.
         table[i] = (int)(65536.0D * Math.sin((double)i * 0.0030679615757712823D));
      }
   }


   /** Cosines of the same steps: a quarter turn (512 steps) ahead of the sines (Camera turns by them). */
   public static final int[] cosine = new int[2048];

   static {
      for(int i = 0; i < 2048; ++i) {
         // The & 2047 wraps the index: i = 1600 reads table[64].
         cosine[i] = table[i + 512 & 2047];
      }
   }
}
