package net.runelite.api;

/** Host API stand-in: a projection of the scene (Camera by integers, ProjectedTile by a float matrix). */
public interface Projection {
   float[] project(float x, float y, float z);
}
