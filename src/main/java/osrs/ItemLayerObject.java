package osrs;

import net.runelite.api.ItemLayer;
import net.runelite.mapping.ObfuscatedName;

/**
 * The items lying on a scene tile, drawn as one pile.
 */
@ObfuscatedName("gj")
public final class ItemLayerObject implements ItemLayer {

   // The pile's top three items, its centre (local units; z the ground height), tag, plane and
   // the height of the tallest object it rests on (AudioMixer.updateItemPile).
   TileItem first;
   TileItem second;
   TileItem third;
   int x;
   int y;
   int z;
   long tag;
   int plane;
   /**
    * The height of the tallest object under the pile is the one AudioMixer.updateItemPile sets.
    */
   int height;
}
