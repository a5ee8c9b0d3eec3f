/*
 * Stand-in for the game's 3D scene renderer, which is not rebuilt. Each frame (client.draw) it
 * paints the tiles of a view's plane that have an overlay, one flat colour a tile (the overlay
 * definition's rgb, kept as the tile's paint), through the camera's projection: Camera.drawTile
 * projects the tile's corners and Renderable2.drawTileQuad fills them. Nothing else (underlays,
 * models, locs, actors) is drawn.
 */
package osrs;

final class SceneDrawer {

   static void draw(ClientSlot view) {
      Camera camera = Camera.instance;
      CollisionMap scene = view.scene;
      if (camera == null || scene == null) {
         return;
      }

      int plane = view.plane;
      for (int x = 0; x < view.width; ++x) {
         for (int y = 0; y < view.length; ++y) {
            int overlay = scene.locIds[plane][x + scene.offset][y + scene.offset] & 0x7fff;
            if (overlay != 0) {
               SceneTile tile = scene.tiles[plane][x + scene.offset][y + scene.offset];
               if (tile == null) {
                  tile = scene.tiles[plane][x + scene.offset][y + scene.offset] = new SceneTile(scene, scene.getTileIndex(plane, x + scene.offset, y + scene.offset));
               }

               if (tile.sceneTilePaint == null) {
                  tile.sceneTilePaint = new TileRenderer();
                  tile.sceneTilePaint.rgb = view.getOverlay(overlay - 1).rgb;
               }

               camera.drawTile(scene, tile.sceneTilePaint, plane, x, y);
            }
         }
      }
   }
}
