/*
 * Defines playback mode constants holding an int value, with DEFAULT at 0, and a lookup that finds
 * a Mode by id. fromId searches Mode.ZERO, Mode.TWO and Mode.ONE in that order and returns the
 * first whose value equals the id, or null when none does.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rq")
public final class PlaybackMode {

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lrq;"
   )
   public static final PlaybackMode DEFAULT = new PlaybackMode(0);
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -2066207141
   )
   final int value;

   static {
      new PlaybackMode(1);
   }

   private PlaybackMode(int value) {
      this.value = value;
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(II)Lwk;",
      garbageValue = "1773166265"
   )
   public static Mode fromId(int id) {
      Mode[] modes = new Mode[]{Mode.ZERO, Mode.TWO, Mode.ONE};
      Mode[] candidates = modes;

      for(int i = 0; i < candidates.length; ++i) {
         Mode mode = candidates[i];
         if(id == mode.value) {
            return mode;
         }
      }

      return null;
   }
}
