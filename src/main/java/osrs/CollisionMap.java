package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A map of flags by tile, one int per x and y.
 */
@ObfuscatedName("hj")
public class CollisionMap implements net.runelite.api.Scene {
   /** The flags by x, then y. */
   int[][] flags;

   /**
    * Whether the width by height tiles from (x, y) all lie within the given flags.
    */
   final boolean check(int[][] flags, int x, int y, int width, int height) {
      return x >= 0 && y >= 0 && width >= 0 && height >= 0 && x + width <= flags.length && (flags.length == 0 || y + height <= flags[0].length);
   }

   // Walk requests of "Walk here" (ClientScriptOps op 23), for the next draw to pick the tile: dirty for the tile at the open menu's position (VarpHelper.hoverX/hoverY), visible for the tile under the mouse.
   boolean dirty;

   boolean visible;

   void setVisible(boolean visible) {
      this.visible = visible;
   }
}
