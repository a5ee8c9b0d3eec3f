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
}
