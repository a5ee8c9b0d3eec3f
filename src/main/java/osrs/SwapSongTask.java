/*
 * A MIDI task that, when run, exchanges the first two entries of MusicQueue.sampleQueues under the
 * condition in execute and then reports itself finished.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rp")
public final class SwapSongTask extends MidiTask {
   @ObfuscatedSignature(
      signature = "(Lrh;)V"
   )
   public SwapSongTask(MidiTask parent) {
      super(parent);
      this.name = "SwapSongTask";
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "1892560666"
   )
   public final boolean execute() {
      // Swaps the first two queued songs when both of their players are active.
      if(MusicQueue.sampleQueues.size() > 1 && MusicQueue.sampleQueues.get(0) != null && SoundSourceTable.isPlaying(((Effect)MusicQueue.sampleQueues.get(0)).player) && MusicQueue.sampleQueues.get(1) != null && SoundSourceTable.isPlaying(((Effect)MusicQueue.sampleQueues.get(1)).player)) {
         // The first entry is held in a local so the two set calls exchange places without losing
         // it.
         Effect first = (Effect)MusicQueue.sampleQueues.get(0);
         MusicQueue.sampleQueues.set(0, MusicQueue.sampleQueues.get(1));
         MusicQueue.sampleQueues.set(1, first);
      }

      // Returns true whether or not a swap happened, so the task completes in one call.
      return true;
   }
}
