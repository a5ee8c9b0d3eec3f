/*
 * Builds shared integer tables once when the class loads, and hands out PooledVector objects,
 * reusing one from the shared pool whenever any are left.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nu")
public final class BitMasks {
   @ObfuscatedName("ay")
   static int[] bitMasks;
   @ObfuscatedName("az")
   public static int[] bufferB;
   @ObfuscatedName("ao")
   public static int[] bufferA;

   static {
      bitMasks = new int[32];
      int value = 2;

      // bitMasks[n] holds the lowest n + 1 bits set
      for(int index = 0; index < 32; ++index) {
         // Index 0 gives 1 and index 4 gives 31; by index 31 the doubled value has overflowed to
         // 0, so that entry is -1 with all 32 bits set.
         bitMasks[index] = value - 1;
         value += value;
      }

      bufferB = new int[40000];
      bufferA = new int[40000];
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(FFFI)Lqh;",
      garbageValue = "798739498"
   )
   public static PooledVector obtainVector(float x, float y, float z) {
      PooledVector vector;
      synchronized(PooledVector.pool) {
         // Holding the pool's lock keeps the size check, decrement and reuse together; an empty
         // pool falls back to a new vector.
         if(PooledVector.poolSize == 0) {
            vector = new PooledVector(x, y, z);
         } else {
            PooledVector.pool[--PooledVector.poolSize].set(x, y, z);
            vector = PooledVector.pool[PooledVector.poolSize];
         }
      }

      return vector;
   }
}
