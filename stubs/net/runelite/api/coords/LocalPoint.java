package net.runelite.api.coords;

/** Host API stand-in: a position in a world view's local units (128 to a tile), and the view's id. */
public final class LocalPoint {
   private final int x;
   private final int y;
   private final int worldView;

   public LocalPoint(int x, int y, int worldView) {
      this.x = x;
      this.y = y;
      this.worldView = worldView;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public int getWorldView() {
      return this.worldView;
   }
}
