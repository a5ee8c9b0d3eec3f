/*
 * Stand-in for the game's 3D scene renderer, which is not rebuilt. Each frame (client.draw) it
 * paints the tiles of a view's plane that have an overlay, one flat colour a tile (the overlay
 * definition's rgb, kept as the tile's paint), through the camera's projection: Camera.drawTile
 * projects the tile's corners and Renderable2.drawTileQuad fills them. Nothing else (underlays,
 * models, locs, actors) is drawn. As the renderer does for the models it draws under the mouse,
 * it records the tags of what stands on the tile whose projected square holds the mouse
 * (GameStateHolder.timestamps, which MenuBuilder builds the menu from), and it picks the tile
 * that a "Walk here" asked for.
 */
package osrs;

final class SceneDrawer {

   static void draw(ClientSlot view) {
      MathOps.resetState();
      Camera camera = Camera.instance;
      CollisionMap scene = view.scene;
      int mouseX = ItemComparator.lastModifiers * -637324015;
      int mouseY = ItemComparator.lastButton;
      if (scene != null && (scene.dirty || scene.visible)) {
         walk(view, camera, scene, mouseX, mouseY);
      }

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

      // In the order the renderer draws a tile: ground loc, item pile, wall, wall decoration, then
      // the locs and actors standing on it (the last recorded heads the menu).
      for (int x = 0; x < view.width; ++x) {
         for (int y = 0; y < view.length; ++y) {
            int slot = scene.getTileIndex(plane, x + scene.offset, y + scene.offset);
            if (scene.isTileLoaded(slot) && holds(camera, scene, plane, x, y, mouseX, mouseY)) {
               record(scene.groundObjects[slot] == null ? 0L : scene.groundObjects[slot].tag);
               record(scene.itemPiles[slot] == null ? 0L : scene.itemPiles[slot].tag);
               record(scene.wallObjects[slot] == null ? 0L : scene.wallObjects[slot].hash);
               record(scene.decorativeObjects[slot] == null ? 0L : scene.decorativeObjects[slot].tag);
               for (int i = 0; i < scene.objectCounts[slot]; ++i) {
                  record(scene.objects[slot][i].tag);
               }
            }
         }
      }
   }

   // A "Walk here" (ClientScriptOps op 23) walks, once, to the tile whose projected square holds
   // the open menu's point (CollisionMap.dirty) or the mouse (visible); a point on no tile, or no
   // camera yet, sends nothing.
   private static void walk(ClientSlot view, Camera camera, CollisionMap scene, int mouseX, int mouseY) {
      int px = scene.dirty ? VarpHelper.hoverX : mouseX;
      int py = scene.dirty ? VarpHelper.hoverY : mouseY;
      scene.dirty = false;
      scene.setVisible(false);
      for (int x = 0; camera != null && x < view.width; ++x) {
         for (int y = 0; y < view.length; ++y) {
            if (holds(camera, scene, view.plane, x, y, px, py)) {
               boolean[] keys = client.keyboardBuffer.heldState;
               client.method1674(0, 0, x, y, keys[82] ? (keys[81] ? 2 : 1) : 0);
               return;
            }
         }
      }
   }

   // A tag of something that can be interacted with (bit 16 clear), while the list has room.
   private static void record(long tag) {
      if (tag != 0L && (tag >>> 16 & 1L) == 0L && GameStateHolder.frameCounter < GameStateHolder.timestamps.length) {
         GameStateHolder.timestamps[GameStateHolder.frameCounter++] = tag;
      }
   }

   // Whether the screen point lies in the projected square of tile (x, y): in one of its two
   // triangles; false when a corner is behind the camera.
   private static boolean holds(Camera camera, CollisionMap scene, int plane, int x, int y, int px, int py) {
      int[][] corners = new int[4][2];
      for (int i = 0; i < 4; ++i) {
         int cornerX = x + (i == 1 || i == 2 ? 1 : 0);
         int cornerY = y + (i >= 2 ? 1 : 0);
         if (!camera.toScreen(cornerX << 7, scene.heights[plane][cornerX + scene.offset][cornerY + scene.offset], cornerY << 7, corners[i])) {
            return false;
         }
      }

      return inTriangle(corners[0], corners[1], corners[2], px, py) || inTriangle(corners[0], corners[2], corners[3], px, py);
   }

   private static boolean inTriangle(int[] a, int[] b, int[] c, int px, int py) {
      long ab = (long)(b[0] - a[0]) * (py - a[1]) - (long)(b[1] - a[1]) * (px - a[0]);
      long bc = (long)(c[0] - b[0]) * (py - b[1]) - (long)(c[1] - b[1]) * (px - b[0]);
      long ca = (long)(a[0] - c[0]) * (py - c[1]) - (long)(a[1] - c[1]) * (px - c[0]);
      return ab >= 0 && bc >= 0 && ca >= 0 || ab <= 0 && bc <= 0 && ca <= 0;
   }
}
