/*
 * A wall-type scene object that exposes its position, orientation, config and up to two
 * renderables through the TileObject and WallObject interfaces. Canvas, minimap and world
 * positions come from x, y and plane passed to Perspective. The id and the world-view index are
 * bit fields read from the packed hash. The clickbox and hull methods turn either renderable into
 * a Model when called, and return null when nothing is there. The file also has a static bit-count
 * helper.
 */
package osrs;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.WallObject;
import net.runelite.api.WorldView;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.geometry.Shapes;
import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ha")
public final class SceneLoc implements TileObject, WallObject {

   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = 1837012129
   )
   int z;
   @ObfuscatedName("ae")
   @ObfuscatedSignature(
      signature = "Lhs;"
   )
   public Renderable renderable2;
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      intValue = 1069251799
   )
   int config = 0;
   @ObfuscatedName("an")
   @ObfuscatedSignature(
      signature = "Lhs;"
   )
   public Renderable renderable1;
   @ObfuscatedName("ao")
   @ObfuscatedGetter(
      intValue = 506114547
   )
   int y;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = 1084924095
   )
   int orientationB;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      longValue = -4333333370256334569L
   )
   public long hash = 0L;
   @ObfuscatedName("ay")
   @ObfuscatedGetter(
      intValue = -1738243283
   )
   int orientationA;
   @ObfuscatedName("az")
   @ObfuscatedGetter(
      intValue = -1884426115
   )
   int x;
   @ObfuscatedName("tz")
   public int plane;

   SceneLoc() {}

   @ObfuscatedName("fi")
   private int getLocalHeight() {
      // 11 bits at offset 49 of the hash; all ones means none
      int value;
      // If the field holds 5, this returns 5; if it holds 2047, this returns -1. The result
      // becomes the LocalPoint's third argument and the index passed to getWorldView.
      if((value = (int)(this.getHash() >> 49) & 2047) == 2047) {
         value = -1;
      }

      return value;
   }

   @ObfuscatedName("jl")
   @ObfuscatedSignature(
      signature = "()Lhv;"
   )
   private Model getRenderable1Model() {
      // A renderable that is already a Model is used as it is; any other renderable is converted
      // with toModel on each call.
      return this.renderable1 == null?null:(this.renderable1 instanceof Model?(Model)this.renderable1:this.renderable1.toModel());
   }

   public final Point getCanvasLocation(int zOffset) {
      return Perspective.localToCanvas(client.runningClient, this.getLocalLocation(), this.getPlane(), zOffset);
   }

   public final long getHash() {
      return this.hash;
   }

   public final int getX() {
      return this.x;
   }

   public final LocalPoint getLocalLocation() {
      // The third argument is the hash's 11-bit field, not z, so the point carries a world-view
      // index.
      return new LocalPoint(this.getX(), this.getY(), this.getLocalHeight());
   }

   public final int getY() {
      return this.y;
   }

   public final int getPlane() {
      return this.plane;
   }

   public final int getZ() {
      return this.z;
   }

   public final int getId() {
      long tagHash = this.getHash();
      // The unsigned shift keeps bits 17 and above, and the int cast keeps only bits 17 to 48. The
      // world-view field above them therefore never enters the id.
      return (int)(tagHash >>> 17);
   }

   public final int getConfig() {
      return this.config;
   }

   public final Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
      return Perspective.getCanvasTextLocation(client.runningClient, graphics, this.getLocalLocation(), text, zOffset);
   }

   public final Renderable getRenderable2() {
      return this.renderable2;
   }

   public final WorldView getWorldView() {
      // A field of 2047 has already become -1, and that -1 is passed to worldViewAt as it is.
      return WorldViewStore.worldViewAt(this.getLocalHeight());
   }

   public final Point getMinimapLocation() {
      return Perspective.localToMinimap(client.runningClient, this.getLocalLocation());
   }

   public final int getOrientationB() {
      return this.orientationB;
   }

   public final WorldPoint getWorldLocation() {
      return WorldPoint.fromLocal(client.runningClient, this.getX(), this.getY(), this.getPlane());
   }

   public final Polygon getCanvasTilePoly() {
      return Perspective.getCanvasTileAreaPoly(client.runningClient, this.getLocalLocation(), 1, 1, this.getPlane(), 0);
   }

   public final Renderable getRenderable1() {
      return this.renderable1;
   }

   public final Shape getConvexHull() {
      Model model;
      // The hull is placed at the terrain height under this location. It is null when the first
      // renderable is missing.
      return (model = this.getRenderable1Model()) == null?null:model.convexHull(this.getX(), this.getY(), 0, Perspective.getTileHeight(client.runningClient, this.getLocalLocation(), this.getPlane()));
   }

   public final Shape getClickbox() {
      // Both clickboxes use z as their height, unlike the hulls, which use the terrain height from
      // Perspective.
      Shape clickbox1 = Perspective.getClickbox(client.runningClient, this.getRenderable1Model(), 0, this.getX(), this.getY(), this.getZ());
      Shape clickbox2 = Perspective.getClickbox(client.runningClient, this.getRenderable2Model(), 0, this.getX(), this.getY(), this.getZ());
      // With both shapes present the result joins them in Shapes; with one, that shape alone is
      // returned; with none, null is returned.
      if(clickbox1 == null && clickbox2 == null) {
         return null;
      } else if(clickbox1 != null && clickbox2 != null) {
         return new Shapes(clickbox1, clickbox2);
      } else {
         return clickbox1 != null?clickbox1:clickbox2;
      }
   }

   public final Shape getConvexHull2() {
      Model model;
      return (model = this.getRenderable2Model()) == null?null:model.convexHull(this.getX(), this.getY(), 0, Perspective.getTileHeight(client.runningClient, this.getLocalLocation(), this.getPlane()));
   }

   public final int getOrientationA() {
      return this.orientationA;
   }

   public final Point getCanvasLocation() {
      return this.getCanvasLocation(0);
   }

   @ObfuscatedName("tx")
   @ObfuscatedSignature(
      signature = "()Lhv;"
   )
   private Model getRenderable2Model() {
      return this.renderable2 == null?null:(this.renderable2 instanceof Model?(Model)this.renderable2:this.renderable2.toModel());
   }

   @ObfuscatedName("az")
   @ObfuscatedSignature(
      signature = "(IB)I",
      garbageValue = "-57"
   )
   public static int bitCount(int value) {
      // parallel population count
      value -= value >>> 1 & 1431655765;
      // Each step adds the bit counts of neighbouring fields into wider fields: pairs, then
      // nibbles, then bytes. The final mask keeps the total, so 0b1011 gives 3 and -1 gives 32.
      value = (value & 858993459) + (value >>> 2 & 858993459);
      value = value + (value >>> 4) & 252645135;
      value += value >>> 8;
      value += value >>> 16;
      return value & 255;
   }
}
