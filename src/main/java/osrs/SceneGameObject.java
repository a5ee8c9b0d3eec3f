package osrs;

import net.runelite.api.GameObject;
import net.runelite.mapping.ObfuscatedName;

/**
 * A loc that stands on scene tiles (not a wall, decoration or ground loc): what draws it, its
 * centre (in local units, z the height), the tiles it covers, its orientation, tag and packed
 * type and orientation. Each tile it covers lists it.
 */
@ObfuscatedName("ik")
public final class SceneGameObject implements GameObject {
   Renderable renderable;
   int plane;
   int x;
   int y;
   int z;
   /**
    * startX to endX and startY to endY bound the tiles it covers, and each of those tiles lists
    * it.
    */
   int startX;
   int startY;
   int endX;
   int endY;
   int orientation;
   long tag;
   int config;
}
