/*
 * Links an 8-by-8 tile chunk at a base position to a chunk at an alternate position, across
 * planeCount levels starting at plane. On each axis a chunk starts at region * 64 + offset * 8 and
 * covers that tile plus the next seven. getTile and isInBounds take base coordinates, and getTile
 * shifts them into the alternate chunk. isWalkable and getTileData take alternate coordinates, and
 * getTileData shifts them back. loadData fills every field from a buffer, and setListener widens a
 * Bounds to include the base region.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lt")
public final class RegionArea implements TileArea {
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = 947655803
   )
   private int altBaseX;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = 1683391381
   )
   private int offsetY;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = 1775251119
   )
   private int plane;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1951986327
   )
   private int baseY;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1031370985
   )
   private int offsetX;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -1050491983
   )
   private int altOffsetY;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = -2112018911
   )
   private int altOffsetX;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 277246349
   )
   private int altBaseY;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1654093091
   )
   private int baseX;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = -1575321749
   )
   private int planeCount;

   RegionArea() {
   }

   @Override
   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(III)Lnz;",
      garbageValue = "-425070677"
   )
   public final WorldTile getTile(int x, int y) {
      if(!this.isInBounds(x, y)) {
         return null;
      } else {
         // Example: baseX 50 with offsetX 2 spans x 3216..3223, and altBaseX 40 with altOffsetX 5
         // spans 2600..2607. So x 3218 maps to 2600 - 3216 + 3218 = 2602, the same place inside
         // the alternate chunk.
         int worldX = this.altBaseX * 64 - this.baseX * 64 + (this.altOffsetX * 8 - this.offsetX * 8) + x;
         int worldY = this.altBaseY * 64 - this.baseY * 64 + y + (this.altOffsetY * 8 - this.offsetY * 8);
         return new WorldTile(this.plane, worldX, worldY);
      }
   }

   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIB)Z",
      garbageValue = "53"
   )
   public final boolean isWalkable(int level, int x, int y) {
      // The level must lie in plane .. plane + planeCount - 1, so a planeCount of 0 accepts no
      // level at all.
      if(level >= this.plane && level < this.plane + this.planeCount) {
         if(x >= this.altBaseX * 64 + this.altOffsetX * 8 && x <= this.altBaseX * 64 + this.altOffsetX * 8 + 7) {
            if(y >= this.altBaseY * 64 + this.altOffsetY * 8 && y <= this.altBaseY * 64 + this.altOffsetY * 8 + 7) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1542767096"
   )
   public final void loadData(Buffer buffer) {
      // Each value follows the previous one in the buffer, so reordering any read shifts every
      // later field. Region values are single unsigned bytes; the rest are smart-encoded.
      this.plane = Buffer.readUnsignedSmart(buffer);
      this.planeCount = Buffer.readUnsignedSmart(buffer);
      this.altBaseX = buffer.readUByte();
      this.altOffsetX = Buffer.readUnsignedSmart(buffer);
      this.altBaseY = buffer.readUByte();
      this.altOffsetY = Buffer.readUnsignedSmart(buffer);
      this.baseX = buffer.readUByte();
      this.offsetX = Buffer.readUnsignedSmart(buffer);
      this.baseY = buffer.readUByte();
      this.offsetY = Buffer.readUnsignedSmart(buffer);
   }

   @Override
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIIB)[I",
      garbageValue = "1"
   )
   public final int[] getTileData(int level, int x, int y) {
      // Null outside the alternate chunk or its planes; otherwise a two-element array [x, y] that
      // undoes getTile's shift.
      if(!this.isWalkable(level, x, y)) {
         return null;
      } else {
         // Maps a position in the alternate chunk back onto the base chunk
         int[] coords = new int[]{x + (this.baseX * 64 - this.altBaseX * 64) + (this.offsetX * 8 - this.altOffsetX * 8), y + (this.baseY * 64 - this.altBaseY * 64) + (this.offsetY * 8 - this.altOffsetY * 8)};
         return coords;
      }
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lkg;B)V",
      garbageValue = "43"
   )
   public final void setListener(Bounds bounds) {
      // Only the base region coordinates baseX and baseY are added, not the chunk offsets. A
      // coordinate already inside the bounds leaves that side unchanged.
      if(bounds.minChunkX * -706980989 > this.baseX) {
         bounds.minChunkX = this.baseX * 2061751083;
      }

      if(bounds.maxChunkX < this.baseX) {
         bounds.maxChunkX = this.baseX;
      }

      if(bounds.minChunkY > this.baseY) {
         bounds.minChunkY = this.baseY;
      }

      if(bounds.maxChunkY < this.baseY) {
         bounds.maxChunkY = this.baseY;
      }

   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "309361520"
   )
   public final boolean isInBounds(int x, int y) {
      // Tests against the base chunk only, with no plane check; getTile relies on this test to
      // return null outside the chunk.
      if(x >= this.baseX * 64 + this.offsetX * 8 && x <= this.baseX * 64 + this.offsetX * 8 + 7) {
         if(y >= this.baseY * 64 + this.offsetY * 8 && y <= this.baseY * 64 + this.offsetY * 8 + 7) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Reuses a pooled packet object but gives it a new buffer of size 5000 and resets payload and
    * position, so nothing from an earlier use carries over.
    */
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(S)Lmb;",
      garbageValue = "21848"
   )
   public static Checks createPacket() {
      Checks packet = PacketPool.acquire();
      packet.payload = null;
      packet.position = 0;
      packet.buffer = new BitPacketBuffer(5000);
      return packet;
   }
}
