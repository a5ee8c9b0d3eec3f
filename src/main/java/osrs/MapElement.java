package osrs;

/**
 * A world map element placed between two tiles: the base of the map's icons (ConfigLink, an
 * element by its MapElementDefinition; SpawnLoader, one from the area data). The map groups them
 * by element id (WorldMapManager.getElementsByKey).
 */
public abstract class MapElement {
   // The tile the element comes from (null for the area data's elements) and the tile it is shown
   // at, which the map draws, indexes and searches by.
   final WorldTile start;
   final WorldTile tile;

   MapElement(WorldTile start, WorldTile tile) {
      this.start = start;
      this.tile = tile;
   }

   abstract int getHeight();

   public abstract int getElementId();

   /**
    * Width and height are in screen pixels. MapRegion.getElementsAt counts a hit within half of
    * each from the icon's centre.
    */
   abstract int getWidth();

   abstract LoadRequest getValueSource();


   // Whether the map lists the element under its id (WorldMapManager.getElementsByKey); an id of -1 means none.
   boolean isIndexed() {
      return this.getElementId() != -1;
   }
}
