package osrs;

/**
 * The map regions of the scene being loaded (FriendManager.loadMapRegions): each region id is
 * its x in the high byte and its y in the low byte.
 */
public class MapRegions {

   /**
    * Null until a scene load fills it; MapLoadTask.start reads its length.
    */
   static int[] regionIds;
}
