/*
 * Declares what a tile region supplies: per-level tile data and walkability checks, a
 * two-coordinate tile lookup and bounds test, a Bounds listener setter, and decoding from a
 * Buffer. Implementers need the six abstract methods, since read is already provided.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lb")
public interface TileArea {
   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(IIIB)[I",
      garbageValue = "1"
   )
   int[] getTileData(int level, int x, int y);

   @ObfuscatedName("ad")
   @ObfuscatedSignature(
      signature = "(III)Lnz;",
      garbageValue = "-425070677"
   )
   WorldTile getTile(int x, int y);

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lkg;B)V",
      garbageValue = "43"
   )
   void setListener(Bounds bounds);

   /**
    * Takes a level as well as coordinates, unlike isInBounds and getTile.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IIIB)Z",
      garbageValue = "53"
   )
   boolean isWalkable(int level, int x, int y);

   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "(Lvy;I)V",
      garbageValue = "-1542767096"
   )
   void loadData(Buffer buffer);

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(III)Z",
      garbageValue = "309361520"
   )
   boolean isInBounds(int x, int y);

   // Bounds.read's name for loadData.
   default void read(Buffer buffer) {
      this.loadData(buffer);
   }
}
