/*
 * Projects world coordinates through a Mat4 into a reused three-float buffer for tile corners and
 * model vertices. The results are handed to Renderable2's drawing routines. Each transform
 * overwrites the buffer, so values must be read out before the next call. The class also holds
 * static helpers. One moves a key to the front of SortItem's order and re-sorts. One starts an
 * asynchronous map load after waiting out any load already pending. One empties the right-click
 * menu.
 */
package osrs;

import net.runelite.api.FloatProjection;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hp")
public final class ProjectedTile extends Renderable2 implements FloatProjection {
   @ObfuscatedName("eh")
   @ObfuscatedSignature(
      signature = "Lok;"
   )
   static EffectSource effectSource;
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "Lqe;"
   )
   private Mat4 projection;
   @ObfuscatedName("ah")
   private float[] projected;
   /**
    * This one static array is shared by every instance, and each getProjection call rewrites it.
    */
   @ObfuscatedName("ns")
   private static float[] projectionMatrix;

   @ObfuscatedSignature(
      signature = "(Lqe;)V"
   )
   ProjectedTile(Mat4 projection) {
      // The output buffer is allocated once per instance and reused by every projection.
      this.projected = new float[3];
      this.projection = projection;
   }

   @Override
   public final float[] project(float x, float y, float z) {
      // The returned array is the internal buffer, so the next projection on this instance changes
      // its contents.
      this.projection.transform(x, y, z, this.projected);
      return this.projected;
   }

   // Projects the four corners of the tile at (tileX, tileY) on the given plane.
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lhj;Lhz;IIII)V",
      garbageValue = "54431755"
   )
   final void projectTile(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
      // Shifting by 7 gives 128 units per tile. For example, tileX 3 spans 384 up to 512.
      int startX = tileX << 7;
      int startZ = tileY << 7;
      int endX = startX + 128;
      int endZ = startZ + 128;
      // Corner heights are read at tileX + 1 and tileY + 1, so both must be inside tileHeights.
      int height0 = map.heights[plane][tileX][tileY];
      int height1 = map.heights[plane][tileX + 1][tileY];
      int height2 = map.heights[plane][tileX + 1][tileY + 1];
      int height3 = map.heights[plane][tileX][tileY + 1];
      // Corners are taken in the order (start, start), (end, start), (end, end), (start, end).
      // Each one's results are copied out before the next transform overwrites the buffer.
      this.projection.transform(startX, height0, startZ, this.projected);
      int x0 = (int)this.projected[0];
      int y0 = (int)this.projected[1];
      // OR-ing in 1 makes each depth odd and so never zero. For example, 0 becomes 1 and -2
      // becomes -1.
      int z0 = (int)this.projected[2] | 1;
      this.projection.transform(endX, height1, startZ, this.projected);
      int x1 = (int)this.projected[0];
      int y1 = (int)this.projected[1];
      int z1 = (int)this.projected[2] | 1;
      this.projection.transform(endX, height2, endZ, this.projected);
      int x2 = (int)this.projected[0];
      int y2 = (int)this.projected[1];
      int z2 = (int)this.projected[2] | 1;
      this.projection.transform(startX, height3, endZ, this.projected);
      // The fourth corner is read directly from the buffer because no transform follows it.
      Renderable2.drawTileQuad(map, tile, tileX, tileY, x0, x1, x2, (int)this.projected[0], y0, y1, y2, (int)this.projected[1], z0, z1, z2, (int)this.projected[2] | 1);
   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Lhj;Lho;IIB)V",
      garbageValue = "-59"
   )
   final void renderModel(CollisionMap map, ModelData2 model, int x, int y) {
      // The count comes from verticesX, so verticesY and verticesZ must be at least as long.
      int vertexCount = model.verticesX.length;

      for(int vertex = 0; vertex < vertexCount; ++vertex) {
         int vertexX = model.verticesX[vertex];
         int vertexY = model.verticesY[vertex];
         int vertexZ = model.verticesZ[vertex];
         this.projection.transform(vertexX, vertexY, vertexZ, this.projected);
         int viewX = (int)this.projected[0];
         int viewY = (int)this.projected[1];
         int viewZ = (int)this.projected[2];
         // View-space coordinates are saved only when the model has extraData.
         if(model.extraData != null) {
            ModelData2.viewX[vertex] = viewX;
            ModelData2.viewY[vertex] = viewY;
            ModelData2.viewZ[vertex] = viewZ;
         }

         // OR-ing in 1 keeps the divisor nonzero, so a vertex at depth 0 is divided by 1.
         int depth = viewZ | 1;
         // Perspective divide: for example, a mid of 256, viewX 100, zoom 512 and depth 201 give
         // 256 + 51200 / 201 = 256 + 254 = 510.
         ModelData2.screenX[vertex] = Rasterizer3D.getClipMidX() + viewX * Rasterizer3D.getZoom() / depth;
         ModelData2.screenY[vertex] = Rasterizer3D.getClipMidY() + viewY * Rasterizer3D.getZoom() / depth;
         // The depth is stored after conversion by HttpResponse.toFloatScale.
         ModelData2.screenDepth[vertex] = HttpResponse.toFloatScale(depth);
      }

      // Drawing starts only after every vertex has been projected into the shared ModelData2
      // arrays.
      Renderable2.drawModelData(map, model, x, y);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lhs;IIIIJ)V"
   )
   final void enqueueRenderable(Renderable renderable, int orientation, int x, int y, int z, long hash) {
      // When client.field829 is nonzero, the renderable is not enqueued.
      if(client.field829 == 0) {
         Mat4 matrix = this.projection;
         long hashArg = hash;
         int zArg = z;
         int yArg = y;
         int xArg = x;
         Mat4 matrixArg = matrix;
         int orientationArg = orientation;
         renderable.enqueue(orientationArg, matrixArg, xArg, yArg, zArg, hashArg);
      }

   }

   @Override
   @ObfuscatedName("lv")
   @ObfuscatedSignature(
      signature = "(Lhj;Lhz;III)V"
   )
   public final void drawTile(CollisionMap map, TileRenderer tile, int plane, int tileX, int tileY) {
      // Tile drawing goes through projectTile.
      this.projectTile(map, tile, plane, tileX, tileY);
   }

   @Override
   public final float[] getProjection() {
      Mat4 matrix = this.projection;
      float[] out = projectionMatrix;
      // All sixteen matrix entries are copied in order, m0 to m15.
      out[0] = matrix.m0;
      out[1] = matrix.m1;
      out[2] = matrix.m2;
      out[3] = matrix.m3;
      out[4] = matrix.m4;
      out[5] = matrix.m5;
      out[6] = matrix.m6;
      out[7] = matrix.m7;
      out[8] = matrix.m8;
      out[9] = matrix.m9;
      out[10] = matrix.m10;
      out[11] = matrix.m11;
      out[12] = matrix.m12;
      out[13] = matrix.m13;
      out[14] = matrix.m14;
      out[15] = matrix.m15;
      // The shared static array is returned, so callers must copy it before another getProjection
      // call.
      return projectionMatrix;
   }

   @Override
   @ObfuscatedName("vb")
   @ObfuscatedSignature(
      signature = "(Lhj;Lho;II)V"
   )
   public final void drawModel(CollisionMap map, ModelData2 model, int x, int y) {
      // Model drawing goes through renderModel.
      this.renderModel(map, model, x, y);
   }

   // Moves the given entry to the front and keeps the other entries in order.
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "345972941"
   )
   static void removeEntry(int key, int flip) {
      // key must be one of the four current keys. Otherwise all four keys are copied after the
      // first slot, and the last write goes past the end.
      int[] newKeys = new int[4];
      int[] newValues = new int[4];
      // The chosen key and its flip value take slot 0.
      newKeys[0] = key;
      newValues[0] = flip;
      int count = 1;

      // The remaining keys keep their relative order. For example, keys [5, 2, 9, 4] with key 9
      // become [9, 5, 2, 4].
      for(int i = 0; i < 4; ++i) {
         if(SortItem.keys[i] != key) {
            newKeys[count] = SortItem.keys[i];
            newValues[count] = SortItem.values[i];
            ++count;
         }
      }

      SortItem.keys = newKeys;
      SortItem.values = newValues;
      // All items are re-sorted by the new key priority, over indexes 0 to length - 1.
      ModeState.sort(SortItem.items, 0, SortItem.items.length - 1, SortItem.keys, SortItem.values);
   }

   @ObfuscatedName("jr")
   @ObfuscatedSignature(
      signature = "(IIZI)V",
      garbageValue = "-947724231"
   )
   static final void loadMap(int chunkX, int chunkY, boolean skipIfLoaded) {
      // With skipIfLoaded set, a request for the chunk already loaded does nothing.
      if(!skipIfLoaded || chunkX != RegionState.chunkX || ModelInstance.chunkY != chunkY) {
         // The assert runs only with assertions enabled. Without them, the check below deals with
         // a load that is already pending.
         assert client.mapLoad == null;

         // A pending load is waited on until it finishes. Any failure is rethrown as a
         // RuntimeException, and then client.method2411 is called before the new load starts.
         if(client.mapLoad != null) {
            client.field569.error("Loading map {},{},{} while another map load is in progress!", chunkX, chunkY, skipIfLoaded);
            MapLoadTask pending = client.mapLoad;

            try {
               pending.future.get();
            } catch (Throwable error) {
               throw new RuntimeException(error);
            }

            client.method2411("concurrent map load", null);
         }

         MapLoadTask task;
         (task = new MapLoadTask(client.field557, client.field779, class45.localPlayerView, LoaderOptions.create(true))).baseX = chunkX - 6 << 3;
         task.baseY = chunkY - 6 << 3;
         task.chunkX = chunkX;
         task.chunkY = chunkY;
         // The task takes the plane current at this point, before the branch below may replace it
         // with pendingPlane.
         task.plane = ClientState.planeState.plane;
         assert !client.field808;

         // When field496 is not 30, the task is handed to client.method1576 and field787 is
         // cleared. When it is 30, field655 is reset, field808 is set, and the plane takes
         // pendingPlane.
         if(client.field496 != 30) {
            client.method1576(task);
            assert client.field496 == 25;

            client.field787 = null;
         } else {
            client.field655.reset();
            client.field808 = true;
            PlaneState planeState = ClientState.planeState;
            planeState.plane = planeState.pendingPlane;
            assert client.field787 == null;
         }

         // The task is recorded before it starts, so a later call can see that a load is in
         // progress.
         client.mapLoad = task;
         task.start();
      }
   }

   @ObfuscatedName("ko")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "544538834"
   )
   static void clearPending() {
      // Resets the entry count, clears the menu's contents and marks the menu closed.
      client.rightClickMenu.count = 0;
      client.rightClickMenu.clear();
      client.menuOpen = false;
   }

   static {
      projectionMatrix = new float[16];
      effectSource = null;
   }
}
