package net.runelite.api.hooks;

import net.runelite.api.Projection;
import net.runelite.api.Renderable;
import net.runelite.api.Scene;
import net.runelite.api.SceneTilePaint;

/** Host API stand-in: the host's hooks into the scene's drawing (a GPU renderer sets them). */
public interface DrawCallbacks {
   /** A renderable at (x, y, z) turned by orientation; hash tags it for picking. */
   void draw(Projection projection, Scene scene, Renderable renderable, int orientation, int x, int y, int z, long hash);

   /** A tile's paint on the plane at (tileX, tileY). */
   void drawScenePaint(Scene scene, SceneTilePaint paint, int plane, int tileX, int tileY);


   /** The zone (8 by 8 tiles) at (zoneX, zoneY) of the scene changed and must be rebuilt. */
   void invalidateZone(Scene scene, int zoneX, int zoneY);
}
