package net.runelite.api;

/** Host API stand-in: a projection by integer camera position and fixed-point yaw and pitch. */
public interface IntProjection extends Projection {
   int getCameraX();

   int getCameraY();

   int getCameraZ();

   int getPitchSin();

   int getPitchCos();

   int getYawSin();

   int getYawCos();
}
