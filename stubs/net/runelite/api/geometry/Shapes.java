package net.runelite.api.geometry;

import java.awt.Shape;
import java.awt.geom.Path2D;

/** Host API stand-in: several shapes taken as one. */
public class Shapes extends Path2D.Double {
   public Shapes(Shape... shapes) {
      for(Shape shape : shapes) {
         this.append(shape, false);
      }
   }
}
