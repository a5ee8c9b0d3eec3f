package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import net.runelite.api.coords.LocalPoint;

/**
 * Host API stand-in: where scene positions land on the canvas and the minimap. This host does not
 * project the scene, so every position is off screen (null) and every tile is at height 0.
 */
public final class Perspective {
   /** Sines and cosines of 2048 steps to a full turn, scaled by 65536. */
   public static final int[] SINE = new int[2048];
   public static final int[] COSINE = new int[2048];

   static {
      for(int i = 0; i < 2048; ++i) {
         SINE[i] = (int)(65536.0D * Math.sin((double)i * 0.0030679615757712823D));
         COSINE[i] = (int)(65536.0D * Math.cos((double)i * 0.0030679615757712823D));
      }
   }

   private Perspective() {
   }

   public static Point localToCanvas(Client client, LocalPoint point, int plane, int zOffset) {
      return null;
   }

   public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
      return null;
   }

   public static Point localToMinimap(Client client, LocalPoint point) {
      return null;
   }

   public static Polygon getCanvasTileAreaPoly(Client client, LocalPoint point, int sizeX, int sizeY, int plane, int zOffset) {
      return null;
   }

   public static int getTileHeight(Client client, LocalPoint point, int plane) {
      return 0;
   }

   public static Shape getClickbox(Client client, Model model, int orientation, int x, int y, int z) {
      // No clickbox is built here, unlike RuneLite, which returns the model's outline.
      return null;
   }
}
