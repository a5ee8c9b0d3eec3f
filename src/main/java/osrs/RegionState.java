package osrs;

/**
 * The chunk x of the map loaded last (ProjectedTile.loadMap skips a request for the loaded
 * chunk; ModelInstance.chunkY holds its y).
 */
public final class RegionState {
   /**
    * Holds 0, the int default, until a map has been loaded.
    */
   static int chunkX;
}
