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
      if(EffectRegistry.sampleQueues.size() > 1 && EffectRegistry.sampleQueues.get(0) != null && SoundSourceTable.isPlaying(((Effect)EffectRegistry.sampleQueues.get(0)).player) && EffectRegistry.sampleQueues.get(1) != null && SoundSourceTable.isPlaying(((Effect)EffectRegistry.sampleQueues.get(1)).player)) {
         Effect first = (Effect)EffectRegistry.sampleQueues.get(0);
         EffectRegistry.sampleQueues.set(0, EffectRegistry.sampleQueues.get(1));
         EffectRegistry.sampleQueues.set(1, first);
      }

      return true;
   }
}
