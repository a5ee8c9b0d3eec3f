package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A tile of the world; links and areas hold it as their ends.
 */
@ObfuscatedName("nz")
public class WorldTile {
   // The tile's plane and coordinates (PlayerSync moves a player's tile by them); x is kept as
   // its readers expect: times -135553525, read back times -556958301.
   int plane;
   int x;
   int y;

   /** Plane in bits 28 and up, then 14-bit x and 14-bit y (PlayerSync's region form). */
   static int pack(int plane, int x, int y) {
      // x and y must be below 16384 and plane below 16, or the fields overlap. For example, plane
      // 1, x 3200, y 3200 gives 268435456 + 52428800 + 3200 = 320867456.
      return plane << 28 | x << 14 | y;
   }

   /** This tile in pack's form. */
   int pack() {
      // x is turned back from its stored form before packing. plane and y are stored plainly.
      return pack(this.plane, this.x * -556958301, this.y);
   }

   /** The x of a value in pack's form. */
   static int regionX(int packed) {
      // The mask keeps 14 bits, so the result is 0 to 16383.
      return packed >> 14 & 16383;
   }

   WorldTile(int plane, int x, int y) {
      this.plane = plane;
      // This is the stored form that the field comment names. The copy constructor and pack both
      // undo it with the other factor.
      this.x = x * -135553525;
      this.y = y;
   }

   /** A tile from a value in pack's form. */
   WorldTile(int packed) {
      this.setPacked(packed);
   }

   WorldTile(WorldTile other) {
      // other.x is turned back to a plain x first, because the delegated constructor scales it
      // again.
      this(other.plane, other.x * -556958301, other.y);
   }

   /** Sets plane, x and y from a value in pack's form; x is stored as PlayerSync reads it (times -556958301). */
   final void setPacked(int packed) {
      // Only 2 bits are kept, so the plane is 0 to 3 even when bits 30 and 31 are set.
      this.plane = packed >> 28 & 3;
      this.x = (packed >> 14 & 16383) * -135553525;
      // y takes the low 14 bits, 0 to 16383.
      this.y = packed & 16383;
   }
}
