package osrs;

/**
 * The scene's projection: turns tiles and models into screen coordinates and fills them. Camera
 * projects by integer yaw and pitch, ProjectedTile by a float matrix. The two write each method
 * of the pair below under its own name, so each name hands over to the other: a projection
 * overrides one of each pair.
 */
public abstract class Renderable2 {

   /** Projects and fills the tile's paint at (tileX, tileY) on the plane. */
   abstract void drawTile(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY);

   void projectTile(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
      // projectTile and drawTileOverlay both end in the abstract drawTile.
      this.drawTile(map, tile, plane, tileX, tileY);
   }

   public void drawTileOverlay(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
      this.drawTile(map, tile, plane, tileX, tileY);
   }

   /** Projects the vertices of a tile's shaped model, then fills its faces. */
   void projectVertices(CollisionMap map, ModelData2 model, int x, int y) {
      // A projection must override this or renderModel, or the two call each other without end.
      this.renderModel(map, model, x, y);
   }

   void renderModel(CollisionMap map, ModelData2 model, int x, int y) {
      this.projectVertices(map, model, x, y);
   }

   public void transformAndRender(CollisionMap map, ModelData2 model, int x, int y) {
      this.projectVertices(map, model, x, y);
   }

   public void drawModel(CollisionMap map, ModelData2 model, int x, int y) {
      this.projectVertices(map, model, x, y);
   }

   /** Draws a renderable at (x, y, z) turned by orientation; hash tags it for picking. */
   void drawModel(Renderable renderable, int orientation, int x, int y, int z, long hash) {
      // A projection must override this or enqueueRenderable, or the two call each other without
      // end.
      this.enqueueRenderable(renderable, orientation, x, y, z, hash);
   }

   void enqueueRenderable(Renderable renderable, int orientation, int x, int y, int z, long hash) {
      this.drawModel(renderable, orientation, x, y, z, hash);
   }

   /**
    * Fills a tile's quad in its paint colour. The corners (0 at the tile's origin, then round by
    * x + 1, x + 1 and y + 1, y + 1) come in view space: x right, y down, z the depth (at least 50
    * or odd, so never 0).
    */
   static void drawTileQuad(CollisionMap map, TileRenderer tile, int tileX, int tileY, int x0, int x1, int x2, int x3, int y0, int y1, int y2, int y3, int z0, int z1, int z2, int z3) {
      // Perspective divide. Example: zoom 512, x0 256 and z0 512 give sx0 = mid x + 256. A z of at
      // least 50 keeps the divide defined.
      int zoom = Rasterizer3D.getZoom();
      int sx0 = Rasterizer3D.getClipMidX() + x0 * zoom / z0;
      int sx1 = Rasterizer3D.getClipMidX() + x1 * zoom / z1;
      int sx2 = Rasterizer3D.getClipMidX() + x2 * zoom / z2;
      int sx3 = Rasterizer3D.getClipMidX() + x3 * zoom / z3;
      int sy0 = Rasterizer3D.getClipMidY() + y0 * zoom / z0;
      int sy1 = Rasterizer3D.getClipMidY() + y1 * zoom / z1;
      int sy2 = Rasterizer3D.getClipMidY() + y2 * zoom / z2;
      int sy3 = Rasterizer3D.getClipMidY() + y3 * zoom / z3;
      // The quad is split along the 0-2 diagonal into triangles 0-1-2 and 0-2-3. Each fill needs
      // its own prepareTriangle to set sideways clipping.
      Rasteriser.prepareTriangle(sx0, sx1, sx2);
      Rasteriser.fillTriangle(sy0, sy1, sy2, sx0, sx1, sx2, (float)z0, (float)z1, (float)z2, tile.rgb);
      Rasteriser.prepareTriangle(sx0, sx2, sx3);
      Rasteriser.fillTriangle(sy0, sy2, sy3, sx0, sx2, sx3, (float)z0, (float)z2, (float)z3, tile.rgb);
   }

   /** Fills the faces of a tile's model from the screen coordinates its projection just wrote. */
   static void drawModelData(CollisionMap map, ModelData2 model, int x, int y) {
      // Static arrays shared by every model, so this must run right after this model's projection,
      // before another projection overwrites them.
      int[] sx = ModelData2.screenX;
      int[] sy = ModelData2.screenY;
      float[] depth = ModelData2.screenDepth;

      // The face arrays index the screen arrays by vertex; faceColors holds one colour per face.
      for(int face = 0; face < model.faceA.length; ++face) {
         int a = model.faceA[face];
         int b = model.faceB[face];
         int c = model.faceC[face];
         Rasteriser.prepareTriangle(sx[a], sx[b], sx[c]);
         Rasteriser.fillTriangle(sy[a], sy[b], sy[c], sx[a], sx[b], sx[c], depth[a], depth[b], depth[c], model.faceColors[face]);
      }
   }

   /** Whether the host lets the actor be drawn (NodeRef adds menu options only then): CollisionMap.isActorVisible. */
   static boolean isOnScreen(Actor actor, boolean drawingUi) {
      return CollisionMap.isActorVisible(actor, drawingUi);
   }
}
