/*
 * Clears the LocDefinition caches and opens an audio mixer, registering it with a shared mixing
 * task that runs every 10 ms once ticks have started. It also packs two ints into one key.
 */
package osrs;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("jp")
public final class RenderContextFactory extends AnimBase {
   @ObfuscatedName("ao")
   public static int[] tempBuffer;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lmi;"
   )
   static LruCache cache = new LruCache(64);

   @ObfuscatedName("aa")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "878177340"
   )
   public static void flushCaches() {
      // Empties all four LocDefinition caches, so later lookups rebuild their entries.
      LocDefinition.definitionCache.clear();
      LocDefinition.modelDataCache.clear();
      LocDefinition.modelCache.clear();
      LocDefinition.animatedModelCache.clear();
   }

   @ObfuscatedName("ar")
   @ObfuscatedSignature(
      signature = "(Lix;IIB)Lbq;",
      garbageValue = "0"
   )
   public static final AudioMixer createRenderer(int first, int second) {
      AudioMixer mixer;
      try {
         (mixer = AudioMixerFactory.factory.create()).buffer = new int[(AudioMixer.stereo?2:1) << 8];
         mixer.offset = 2048;
         mixer.open();
         // 3072 is below the 16384 cap, so the clamp never changes it here.
         mixer.capacity = 3072;
         if(mixer.capacity > 16384) {
            mixer.capacity = 16384;
         }

         mixer.resize(mixer.capacity);
         // The task and its single-thread executor are created once, only after tickCount is above
         // 0. It runs every 10 ms from then on.
         if(ClientUtils.tickCount > 0 && MixerTask.instance == null) {
            MixerTask.instance = new MixerTask();
            AudioMixer.executor = Executors.newScheduledThreadPool(1);
            AudioMixer.executor.scheduleAtFixedRate(MixerTask.instance, 0L, 10L, TimeUnit.MILLISECONDS);
         }

         if(MixerTask.instance != null) {
            if(MixerTask.instance.mixers[0] != null) {
               // Slot 0 already holds a mixer, so the exception is thrown. The catch logs it and
               // returns a new, unopened AudioMixer instead.
               throw new IllegalArgumentException();
            }

            MixerTask.instance.mixers[0] = mixer;
         }

         return mixer;
      } catch (Throwable e) {
         ClientErrorLogger.logError(null, e);
         return new AudioMixer();
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "1218941172"
   )
   public static int packKey(int high, int low) {
      // packKey(1, 2) is 258. A low value of 256 or more spills into the high part: packKey(0,
      // 256) equals packKey(1, 0).
      return (high << 8) + low;
   }
}
