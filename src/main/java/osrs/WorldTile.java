package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A tile of the world; links and areas hold it as their ends.
 */
@ObfuscatedName("nz")
public class WorldTile {
   // The tile's plane and coordinates (PlayerSync moves a player's tile by them).
   int plane;
   int x;
   int y;

   /** Plane in bits 28 and up, then 14-bit x and 14-bit y (PlayerSync's region form). */
   static int pack(int plane, int x, int y) {
      return plane << 28 | x << 14 | y;
   }

   /** The x of a value in pack's form. */
   static int regionX(int packed) {
      return packed >> 14 & 16383;
   }

   WorldTile(int plane, int x, int y) {
      this.plane = plane;
      this.x = x;
      this.y = y;
   }

   /** A tile from a value in pack's form. */
   WorldTile(int packed) {
      this(packed >> 28 & 3, packed >> 14 & 16383, packed & 16383);
   }

   WorldTile(WorldTile other) {
      this(other.plane, other.x, other.y);
   }
}
