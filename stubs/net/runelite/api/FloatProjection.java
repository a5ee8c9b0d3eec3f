package net.runelite.api;

/** Host API stand-in: a projection by a 4 by 4 float matrix. */
public interface FloatProjection extends Projection {
   /** The matrix, row by row. */
   float[] getProjection();
}
