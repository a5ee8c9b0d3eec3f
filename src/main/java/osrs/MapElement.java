package osrs;

/**
 * A world map element placed between two tiles: the base of the map's icons (ConfigLink, an
 * element by its MapElementDefinition; SpawnLoader, one from the area data). The map groups them
 * by element id (WorldMapManager.getElementsByKey).
 */
public abstract class MapElement {
   // The element's world tile and its tile on the map.
   final WorldTile tile;
   final WorldTile mapTile;

   MapElement(WorldTile tile, WorldTile mapTile) {
      this.tile = tile;
      this.mapTile = mapTile;
   }

   abstract int getHeight();

   public abstract int getElementId();

   abstract int getWidth();

   abstract LoadRequest getValueSource();
}
