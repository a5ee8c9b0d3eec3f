/*
 * Provides exactly two priority instances, high with level 1 and low with level 0, since the
 * constructor is private. It also holds a shared thread pool and a builder for a 256-entry
 * gradient made from five stop values.
 */
package osrs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lw")
public final class TaskPriority {
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Llw;"
   )
   static final TaskPriority highPriority = new TaskPriority(1);
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Llw;"
   )
   static final TaskPriority lowPriority = new TaskPriority(0);
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -112446325
   )
   final int level;
   /** The pool MayaAnimation reads its tracks on, made as LoadSongTask makes SoundSourceTable's. */
   @ObfuscatedName("ax")
   static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Runtime.getRuntime().availableProcessors(), 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());

   private TaskPriority(int level) {
      this.level = level;
   }

   /**
    * Builds four runs of 64 entries: 0-63 go from stop0 toward stop1, 64-127 from stop1 toward
    * stop2, and so on. Each run passes steps 0 to 63 to Interpolator.interpolate, so entry 130 is
    * interpolate(stop2, stop3, 2).
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIIII)[I",
      garbageValue = "2004102191"
   )
   static int[] interpolateGradient(int stop0, int stop1, int stop2, int stop3, int stop4) {
      int[] gradient = new int[256];

      int i;
      for(i = 0; i < 64; ++i) {
         gradient[i] = Interpolator.interpolate(stop0, stop1, i);
      }

      for(i = 0; i < 64; ++i) {
         gradient[i + 64] = Interpolator.interpolate(stop1, stop2, i);
      }

      for(i = 0; i < 64; ++i) {
         gradient[i + 128] = Interpolator.interpolate(stop2, stop3, i);
      }

      for(i = 0; i < 64; ++i) {
         gradient[i + 192] = Interpolator.interpolate(stop3, stop4, i);
      }

      return gradient;
   }
}
