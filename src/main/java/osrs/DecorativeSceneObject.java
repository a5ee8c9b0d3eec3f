package osrs;

import net.runelite.api.DecorativeObject;
import net.runelite.mapping.ObfuscatedName;

/**
 * A wall decoration on a scene tile: what draws it on either face of its wall, where (in local
 * units, z the height), its orientations, how far it stands off the wall, its tag and its packed
 * type and orientation.
 */
@ObfuscatedName("ie")
public final class DecorativeSceneObject implements DecorativeObject {
   Renderable renderable1;
   Renderable renderable2;
   int x;
   int y;
   int z;
   int orientationA;
   int orientationB;
   /**
    * These offsets from (x, y) set how far the decoration stands off its wall.
    */
   int xOffset;
   int yOffset;
   /**
    * The 64-bit tag is kept apart from config, which packs both type and orientation.
    */
   long tag;
   int config;
}
