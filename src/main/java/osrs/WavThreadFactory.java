/*
 * Names every thread it creates "OSRS WAV Load" without starting it; each new thread takes its
 * daemon status and priority from the thread that calls newThread. It keeps the sound table passed
 * in and has two static helpers, one returning LoadCounter.count and one forwarding to
 * SoundSystem.
 */
package osrs;

import java.util.concurrent.ThreadFactory;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mz")
final class WavThreadFactory implements ThreadFactory {
   @ObfuscatedSignature(
      signature = "Lma;"
   )
   private SoundSourceTable soundTable;

   @ObfuscatedSignature(
      signature = "(Lma;)V"
   )
   WavThreadFactory(SoundSourceTable soundTable) {
      this.soundTable = soundTable;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      return new Thread(runnable, "OSRS WAV Load");
   }

   @ObfuscatedName("aj")
   @ObfuscatedSignature(
      signature = "(B)I",
      garbageValue = "111"
   )
   static int getCount() {
      return LoadCounter.count;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "2132324260"
   )
   public static void stopAll() {
      SoundSystem.a.a();
   }
}
