package osrs;

/**
 * The world map script ops that show an area by id centred on a tile (EffectSource ops 6619 and
 * 6620; without a map view to animate, a pan ends where a jump does).
 */
final class TileMover {
   static void move(int areaId, WorldTile tile, boolean jump) {
      MenuCache map = CanvasWrapper.getSharedInstance();
      // With an unknown area id nothing changes, and the tile is ignored.
      Bounds area = map.findArea(areaId);
      if(area != null) {
         map.currentArea = area;
         map.focusPlane = tile.plane;
         map.focusX = tile.x * -556958301;
         map.focusY = tile.y;
      }
   }
}
