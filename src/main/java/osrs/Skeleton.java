/*
 * Loads every animation frame file of one group into FrameGroup objects, each paired with the
 * FrameBase whose id is in its first two bytes. Each base is fetched from a second index once per
 * id and then reused for the rest of the load through a local deque. The array is indexed by file
 * id, and isLoaded and frameModifiesAlpha read flags from those entries. The file also has a float
 * clamp and a zoom-scaling helper.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hb")
public class Skeleton extends AnimBase {

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "[Lgf;"
   )
   FrameGroup[] sprites;

   @ObfuscatedSignature(
      signature = "(Lpq;Lpq;IZ)V",
      garbageValue = "0"
   )
   public Skeleton(CacheIndex frameIndex, CacheIndex baseIndex, int group) {
      NodeDeque bases = new NodeDeque();
      // The array is sized by ArrayLengths for the group and indexed below by file id, not by loop
      // position.
      this.sprites = new FrameGroup[ArrayLengths.getArrayLength(frameIndex, group)];
      int[] fileIds = CacheIndex.fileIdsOf(frameIndex, group);

      for(int index = 0; index < fileIds.length; ++index) {
         byte[] data;
         // the first two bytes hold the id of the frame base
         int baseId = (data = frameIndex.loadFileWithOverlay(group, fileIds[index]))[0] << 8 & '\uff00' | data[1] & 255;
         FrameBase base = null;

         FrameBase candidate;
         // A linear search of the bases already loaded in this constructor call, compared by id.
         for(candidate = (FrameBase)NodeDeque.takeFirst(bases); candidate != null; candidate = (FrameBase)bases.previousNode()) {
            if(baseId == candidate.id * -986149625) {
               base = candidate;
               break;
            }
         }

         // A base that is not found is loaded from file 0 of group baseId in the base index. It is
         // then added to the deque so later frames that share it reuse it.
         if(base == null) {
            byte[] baseData = baseIndex.getFileData(baseId, 0);
            base = new FrameBase(baseId, baseData);
            bases.linkLast(base);
         }

         this.sprites[fileIds[index]] = new FrameGroup(data, base);
      }

   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(IB)Z",
      garbageValue = "-36"
   )
   public final boolean isLoaded(int index) {
      // A slot that no file filled is null, and reading it throws NullPointerException.
      return this.sprites[index].loaded;
   }

   @ObfuscatedName("at")
   @ObfuscatedSignature(
      signature = "(FFFB)F",
      garbageValue = "118"
   )
   public static float clamp(float min, float max, float value) {
      // The arguments are in the order min, max, value. If min is greater than max, the result is
      // min.
      return Math.max(min, Math.min(max, value));
   }

   @ObfuscatedName("jw")
   @ObfuscatedSignature(
      signature = "(III)I",
      garbageValue = "-1182838659"
   )
   static int scaleByZoom(int value, int height) {
      int percent;
      // Height 334 maps to 0 percent and 434 or more to 100. For example, height 384 with field637
      // at 256 and field852 at 512 gives a factor of 384, so a value of 100 becomes 150.
      if((percent = height - 334) < 0) {
         percent = 0;
      } else if(percent > 100) {
         percent = 100;
      }

      return value * ((client.field852 - client.field637) * percent / 100 + client.field637) / 256;
   }


   /** Whether frame index changes the alpha of the faces it moves. */
   final boolean frameModifiesAlpha(int index) {
      return this.sprites[index].modifiesAlpha;
   }
}
