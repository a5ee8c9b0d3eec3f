package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * One animation frame of a Skeleton, read against its FrameBase. Its record: u16 base id (which
 * Skeleton reads), u8 transform count, then per transform its u8 base slot and s16 x, y and z.
 */
@ObfuscatedName("gf")
public class FrameGroup {
   FrameBase base;
   /** What Skeleton.isLoaded tells of this frame. */
   boolean loaded;

   FrameGroup(byte[] data, FrameBase base) {
      this.base = base;
      Buffer buffer = new Buffer(data);
      // This skips the u16 base id, which has already been used to find base.
      buffer.offset = 2;
      this.transformCount = buffer.readUByte();
      this.transformIndices = new int[this.transformCount];
      this.translateX = new int[this.transformCount];
      this.translateY = new int[this.transformCount];
      this.translateZ = new int[this.transformCount];
      // Each transform takes 7 bytes: one u8 slot and three s16 values. For example, 3 transforms
      // take 21 bytes after the 3-byte header.
      for(int t = 0; t < this.transformCount; ++t) {
         // The slot indexes FrameBase.transformTypes and transformGroups, and it is not checked
         // against the base's slot count here.
         this.transformIndices[t] = buffer.readUByte();
         this.translateX[t] = buffer.readShort();
         this.translateY[t] = buffer.readShort();
         this.translateZ[t] = buffer.readShort();
      }

      // This is set only after every transform has been read.
      this.loaded = true;
   }


   /** Whether the frame changes the alpha of the faces it moves (AnimSequence copies the model's alpha then). */
   boolean modifiesAlpha;

   /** Its transforms: how many, the base slot of each (FrameBase.transformTypes/Groups) and each one's values. */
   int transformCount;
   int[] transformIndices;
   int[] translateX;
   int[] translateY;
   int[] translateZ;
}
