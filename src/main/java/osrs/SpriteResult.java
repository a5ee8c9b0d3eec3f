package osrs;

import net.runelite.api.GroundObject;
import net.runelite.mapping.ObfuscatedName;

/**
 * A ground loc on a scene tile (a loc of shape 22, flat on the ground): what draws it, where (in
 * local units, z the height), its tag and its packed type and orientation.
 */
@ObfuscatedName("gi")
public final class SpriteResult implements GroundObject {
   Renderable renderable;
   int x;
   int y;
   /**
    * z is the height; x and y place the loc in local units.
    */
   int z;
   long tag;
   int config;
}
