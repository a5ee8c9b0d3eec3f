/*
 * Loads the tracks and instrument patches for each song queued in MusicQueue.sampleQueues, one
 * step per execute call, until every entry is loaded or skipped. For each entry it loads the track
 * from the entry's archive, creates a RegionLoader from the index and cache stores, and asks the
 * entry's player to prepare sounds against the patch store. Once a player has pending voices, a
 * background TaskDrainer goes to a shared thread pool, and a shared AtomicBoolean cancels the
 * previous one. Errors end the task with a message. evaluatePolynomial is a separate Horner's-rule
 * helper.
 */
package osrs;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rw")
public final class LoadSongTask extends MidiTask {

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   private CacheIndex cacheStore;
   @ObfuscatedName("ax")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   private CacheIndex indexStore;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lpq;"
   )
   private CacheIndex patchStore;

   @ObfuscatedSignature(
      signature = "(Lrh;Lpq;Lpq;Lpq;)V"
   )
   public LoadSongTask(MidiTask parent, CacheIndex patchStore, CacheIndex cacheStore, CacheIndex indexStore) {
      super(parent);
      this.patchStore = patchStore;
      this.cacheStore = cacheStore;
      this.indexStore = indexStore;
      this.name = "LoadSongTask";
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1892560666"
   )
   public final boolean execute() {
      // Counts entries needing no more work this pass; the task ends when it equals the queue
      // size.
      int finished = 0;
      Iterator iterator = MusicQueue.sampleQueues.iterator();

      while(iterator.hasNext()) {
         Effect entry;
         // An entry whose player has masterVolume above 1 and still has queued voices ends the
         // task with an error instead of being loaded again.
         if((entry = (Effect)iterator.next()) != null && entry.player.masterVolume > 1 && SoundSourceTable.hasQueuedVoices(entry.player)) {
            this.setError("Attempted to load patches of already loading midiplayer!");
            return true;
         }

         // Null entries and entries already loaded count as finished.
         if(entry == null || entry.loaded) {
            ++finished;
         } else {
            try {
               // Entries with no archive, or a group or file id of -1, have nothing to load and
               // count as finished without being marked loaded.
               if(entry.archive == null || entry.groupId == -1 || entry.fileId == -1) {
                  ++finished;
                  continue;
               }

               if(entry.track == null) {
                  entry.track = PatchLoader.loadSong(entry.archive, entry.groupId, entry.fileId);
                  if(entry.track == null) {
                     // A track not yet available leaves the entry unfinished, so a later execute
                     // tries again.
                     continue;
                  }
               }

               // Kept on the entry, so later passes reuse the same loader.
               if(entry.soundLoader == null) {
                  entry.soundLoader = new RegionLoader(this.indexStore, this.cacheStore);
               }

               // prepareSounds returning false leaves the entry for a later pass.
               if(entry.player.prepareSounds(entry.track, this.patchStore, entry.soundLoader)) {
                  ++finished;
                  entry.loaded = true;
                  SoundSourceTable player;
                  if((player = entry.player).pendingVoices != null) {
                     // Stops the previous background load before a new one is submitted.
                     if(SoundSourceTable.running != null) {
                        SoundSourceTable.running.set(true);
                     }

                     // The new flag is held both by SoundSourceTable.running and by the submitted
                     // drainer, so the next load can cancel this one.
                     AtomicBoolean cancelled = SoundSourceTable.running = new AtomicBoolean(false);
                     if(SoundSourceTable.executor == null) {
                        int processors = Runtime.getRuntime().availableProcessors();
                        // Built once and then reused: zero core threads, up to one per processor,
                        // an unbounded queue, and a thread factory made with the player current at
                        // creation.
                        SoundSourceTable.executor = new ThreadPoolExecutor(0, processors, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new WavThreadFactory(player));
                     }

                     SoundSourceTable.executor.submit(new TaskDrainer(player, cancelled));
                  }
               }
            } catch (Exception e) {
               // Any exception is logged and its message becomes the task error, ending the task.
               ClientErrorLogger.logError((String)null, e);
               this.setError(e.getMessage());
               return true;
            }
         }
      }

      if(finished == MusicQueue.sampleQueues.size()) {
         return true;
      } else {
         return false;
      }
   }

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "([FIFI)F",
      garbageValue = "889884528"
   )
   static float evaluatePolynomial(float[] coefficients, int degree, float x) {
      // Horner's rule from the highest coefficient down: for {1,2,3}, degree 2 and x=2, result
      // goes 3, then 2+2*3=8, then 1+2*8=17, which is 1+2x+3x²; the array needs degree+1 entries.
      float result = coefficients[degree];

      for(int i = degree - 1; i >= 0; --i) {
         result = coefficients[i] + x * result;
      }

      return result;
   }
}
