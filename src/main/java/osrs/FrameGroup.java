package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One animation frame of a Skeleton, read against its FrameBase.
 */
@ObfuscatedName("gf")
public class FrameGroup {
   FrameBase base;
   /** What Skeleton.isLoaded tells of this frame. */
   boolean loaded;

   FrameGroup(byte[] data, FrameBase base) {
      this.base = base;
   }


   /** Whether the frame changes the alpha of the faces it moves (AnimSequence copies the model's alpha then). */
   boolean modifiesAlpha;

   /** Its transforms: how many, the base slot of each (FrameBase.transformTypes/Groups) and each one's values. Not read from the frame data yet (none). */
   int transformCount;
   int[] transformIndices;
   int[] translateX;
   int[] translateY;
   int[] translateZ;
}
