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
   @ObfuscatedName("ns")
   private static float[] projectionMatrix;

   @ObfuscatedSignature(
      signature = "(Lqe;)V"
   )
   ProjectedTile(Mat4 var1) {
      this.projected = new float[3];
      this.projection = var1;
   }

   @Override
   public final float[] project(float var1, float var2, float var3) {
      this.projection.transform(var1, var2, var3, this.projected);
      // The same array is returned and overwritten by the next transform on this object, so
      // callers must copy any values they keep.
      return this.projected;
   }

   // Projects the four corners of the tile at (var4, var5) on plane var3.
   @Override
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lhj;Lhz;IIII)V",
      garbageValue = "54431755"
   )
   final void projectTile(CollisionMap var1, TileRenderer var2, int var3, int var4, int var5) {
      // Tiles are 128 units wide, so tile (3, 5) spans x 384..512 and z 640..768.
      int var6 = var4 << 7;
      int var7 = var5 << 7;
      int var8 = var6 + 128;
      int var9 = var7 + 128;
      // Corner heights are read at var4 + 1 and var5 + 1, so both must be inside tileHeights.
      int var10 = var1.heights[var3][var4][var5];
      int var11 = var1.heights[var3][var4 + 1][var5];
      int var12 = var1.heights[var3][var4 + 1][var5 + 1];
      int var13 = var1.heights[var3][var4][var5 + 1];
      this.projection.transform(var6, var10, var7, this.projected);
      int var14 = (int)this.projected[0];
      int var15 = (int)this.projected[1];
      // OR 1 makes the depth odd and never 0, so later division cannot hit zero. For example, 0
      // becomes 1 and 256 becomes 257.
      int var16 = (int)this.projected[2] | 1;
      this.projection.transform(var8, var11, var7, this.projected);
      int var17 = (int)this.projected[0];
      int var18 = (int)this.projected[1];
      int var19 = (int)this.projected[2] | 1;
      this.projection.transform(var8, var12, var9, this.projected);
      int var20 = (int)this.projected[0];
      int var21 = (int)this.projected[1];
      int var22 = (int)this.projected[2] | 1;
      this.projection.transform(var6, var13, var9, this.projected);
      Renderable2.drawTileQuad(var1, var2, var4, var5, var14, var17, var20, (int)this.projected[0], var15, var18, var21, (int)this.projected[1], var16, var19, var22, (int)this.projected[2] | 1);
   }

   @Override
   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(Lhj;Lho;IIB)V",
      garbageValue = "-59"
   )
   final void renderModel(CollisionMap var1, ModelData2 var2, int var3, int var4) {
      int var5 = var2.verticesX.length;

      for(int var6 = 0; var6 < var5; ++var6) {
         int var7 = var2.verticesX[var6];
         int var8 = var2.verticesY[var6];
         int var9 = var2.verticesZ[var6];
         this.projection.transform(var7, var8, var9, this.projected);
         int var10 = (int)this.projected[0];
         int var11 = (int)this.projected[1];
         int var12 = (int)this.projected[2];
         // Raw view-space coordinates are kept only for models that have a screen mask.
         if(var2.extraData != null) {
            ModelData2.viewX[var6] = var10;
            ModelData2.viewY[var6] = var11;
            ModelData2.viewZ[var6] = var12;
         }

         int var13 = var12 | 1;
         // Perspective divide with integer math. x 100, focal length 512 and depth 257 give
         // centerX + 199.
         ModelData2.screenX[var6] = Rasterizer3D.getClipMidX() + var10 * Rasterizer3D.getZoom() / var13;
         ModelData2.screenY[var6] = Rasterizer3D.getClipMidY() + var11 * Rasterizer3D.getZoom() / var13;
         ModelData2.screenDepth[var6] = HttpResponse.toFloatScale(var13);
      }

      Renderable2.drawModelData(var1, var2, var3, var4);
   }

   @Override
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(Lhs;IIIIJ)V"
   )
   final void enqueueRenderable(Renderable var1, int var2, int var3, int var4, int var5, long var6) {
      // Nothing is enqueued unless client.field829 is 0.
      if(client.field829 == 0) {
         Mat4 var8 = this.projection;
         long var9 = var6;
         int var11 = var5;
         int var12 = var4;
         int var13 = var3;
         Mat4 var14 = var8;
         int var15 = var2;
         var1.enqueue(var15, var14, var13, var12, var11, var9);
      }

   }

   @Override
   @ObfuscatedName("lv")
   @ObfuscatedSignature(
      signature = "(Lhj;Lhz;III)V"
   )
   public final void drawTile(CollisionMap var1, TileRenderer var2, int var3, int var4, int var5) {
      this.projectTile(var1, var2, var3, var4, var5);
   }

   @Override
   public final float[] getProjection() {
      Mat4 var1 = this.projection;
      // Row-major copy into one static array shared by all instances. The returned contents change
      // on the next call from any instance.
      float[] var2 = projectionMatrix;
      var2[0] = var1.m0;
      var2[1] = var1.m1;
      var2[2] = var1.m2;
      var2[3] = var1.m3;
      var2[4] = var1.m4;
      var2[5] = var1.m5;
      var2[6] = var1.m6;
      var2[7] = var1.m7;
      var2[8] = var1.m8;
      var2[9] = var1.m9;
      var2[10] = var1.m10;
      var2[11] = var1.m11;
      var2[12] = var1.m12;
      var2[13] = var1.m13;
      var2[14] = var1.m14;
      var2[15] = var1.m15;
      return projectionMatrix;
   }

   @Override
   @ObfuscatedName("vb")
   @ObfuscatedSignature(
      signature = "(Lhj;Lho;II)V"
   )
   public final void drawModel(CollisionMap var1, ModelData2 var2, int var3, int var4) {
      this.renderModel(var1, var2, var3, var4);
   }

   // Moves the given entry to the front and keeps the other entries in order.
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(III)V",
      garbageValue = "345972941"
   )
   static void removeEntry(int var0, int var1) {
      // var0 must be one of the four current keys. Otherwise all four keys are copied after the
      // first slot, and the last write goes past the end.
      int[] var2 = new int[4];
      int[] var3 = new int[4];
      var2[0] = var0;
      var3[0] = var1;
      int var4 = 1;

      for(int var5 = 0; var5 < 4; ++var5) {
         if(SortItem.keys[var5] != var0) {
            var2[var4] = SortItem.keys[var5];
            var3[var4] = SortItem.values[var5];
            ++var4;
         }
      }

      SortItem.keys = var2;
      SortItem.values = var3;
      // Items are re-sorted by the new key order.
      ModeState.sort(SortItem.items, 0, SortItem.items.length - 1, SortItem.keys, SortItem.values);
   }

   @ObfuscatedName("jr")
   @ObfuscatedSignature(
      signature = "(IIZI)V",
      garbageValue = "-947724231"
   )
   static final void loadMap(int var0, int var1, boolean var2) {
      // With var2 set, a request for the chunk already loaded does nothing.
      if(!var2 || var0 != RegionState.chunkX || ModelInstance.chunkY != var1) {
         assert client.mapLoad == null;

         if(client.mapLoad != null) {
            client.field569.error("Loading map {},{},{} while another map load is in progress!", var0, var1, var2);
            MapLoadTask var3 = client.mapLoad;

            try {
               // A load already in flight is waited for first, and its failure is rethrown wrapped
               // in RuntimeException.
               var3.future.get();
            } catch (Throwable var6) {
               throw new RuntimeException(var6);
            }

            client.method2411("concurrent map load", null);
         }

         MapLoadTask var4;
         (var4 = new MapLoadTask(client.field557, client.field779, class45.localPlayerView, LoaderOptions.create(true))).baseX = var0 - 6 << 3;
         // Shift binds after subtraction, so the base is (chunk - 6) * 8. For example, chunk 400
         // gives 3152.
         var4.baseY = var1 - 6 << 3;
         var4.chunkX = var0;
         var4.chunkY = var1;
         var4.plane = ClientState.planeState.plane;
         assert !client.field808;

         if(client.field496 != 30) {
            client.method1576(var4);
            assert client.field496 == 25;

            client.field787 = null;
         } else {
            client.field655.reset();
            client.field808 = true;
            PlaneState var5 = ClientState.planeState;
            // In state 30 the plane switches to the pending plane before the load starts.
            var5.plane = var5.pendingPlane;
            assert client.field787 == null;
         }

         // Recorded before start so that a later call sees this load as in progress.
         client.mapLoad = var4;
         var4.start();
      }
   }

   @ObfuscatedName("ko")
   @ObfuscatedSignature(
      signature = "(I)V",
      garbageValue = "544538834"
   )
   static void clearPending() {
      client.rightClickMenu.count = 0;
      client.rightClickMenu.clear();
      client.menuOpen = false;
   }

   static {
      projectionMatrix = new float[16];
      effectSource = null;
   }
}
