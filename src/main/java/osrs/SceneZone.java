package osrs;

import java.util.ArrayList;
import java.util.List;

/**
 * An 8 by 8 tile zone of the scene (CollisionMap.zones): the objects in it that animate, which the
 * scene revisits each frame.
 */
public final class SceneZone {
   /**
    * The zone's animating objects, revisited each frame; a new zone starts with none.
    */
   List<Object> objects = new ArrayList<>();

   // The item piles on the zone's tiles (AudioMixer.updateItemPile).
   List<ItemLayerObject> itemPiles = new ArrayList<>();
}
