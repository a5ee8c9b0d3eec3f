package net.runelite.api.coords;

import net.runelite.api.Client;

/** Host API stand-in: a tile of the world by x, y and plane. */
public final class WorldPoint {
   private final int x;
   private final int y;
   private final int plane;

   public WorldPoint(int x, int y, int plane) {
      this.x = x;
      this.y = y;
      this.plane = plane;
   }

   /** The world tile of local position (x, y): the tile it lies in (128 units to a tile) past the scene's base. */
   public static WorldPoint fromLocal(Client client, int x, int y, int plane) {
      return new WorldPoint((x >>> 7) + client.getBaseX(), (y >>> 7) + client.getBaseY(), plane);
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public int getPlane() {
      return this.plane;
   }
}
