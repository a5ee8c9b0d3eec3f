package osrs;

/**
 * The route strategy for walking to one tile (Direction.toDirection): the search has arrived on
 * reaching it, and falls back to the reachable tile nearest to it.
 */
public final class TileStrategy extends ClientSettings {

   // The destination tile, a 1 by 1 area as PathFinder reads sceneX, sceneY, plane and size.
   TileStrategy(int x, int y) {
      this.sceneX = x;
      this.sceneY = y;
      this.plane = 1;
      this.size = 1;
   }

   protected final boolean canMove(int x, int y) {
      // Arrives only on the exact tile; a neighbouring tile does not count.
      return x == this.sceneX && y == this.sceneY;
   }
}
