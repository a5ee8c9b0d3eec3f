package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A bone of an animated model (ModelTransform holds them): its parent, its rotation, scale and
 * translation in each pose, and the local transform an animation last wrote (MayaAnimation).
 */
@ObfuscatedName("fc")
public class ModelInstance {
   /** The chunk y of the map loaded last (ProjectedTile.loadMap skips a request for the loaded chunk). */
   static int chunkY;
   /** Index of the parent bone in its ModelTransform; negative for a root. */
   int parentIndex;
   /**
    * The constructor reads only parentIndex; parent is not set here.
    */
   ModelInstance parent;
   /** By pose: rotation angles in radians, scale and translation, three floats each. */
   float[][] rotations;
   float[][] scales;
   float[][] translations;
   /** The transform the animation set for the current frame, and whether it changed since. */
   Mat4 localTransform = new Mat4();
   boolean dirty;
   boolean changed;

   /** Reads the parent index as a short, then one matrix per pose in Mat4's buffer form. */
   ModelInstance(int poseCount, Buffer buffer, boolean packed) {
      // Read before the matrices, matching the buffer's order.
      this.parentIndex = buffer.readShort();
      this.rotations = new float[poseCount][];
      this.scales = new float[poseCount][];
      this.translations = new float[poseCount][];

      for(int pose = 0; pose < poseCount; ++pose) {
         // One matrix per pose, read in pose order. Rotation, scale and translation are all taken
         // from it.
         Mat4 matrix = new Mat4(buffer, packed);
         this.rotations[pose] = Mat4.toEulerAngles(matrix, 0);
         // each axis's scale is the length of its row
         this.scales[pose] = new float[]{(float)Math.sqrt(matrix.m0 * matrix.m0 + matrix.m1 * matrix.m1 + matrix.m2 * matrix.m2), (float)Math.sqrt(matrix.m4 * matrix.m4 + matrix.m5 * matrix.m5 + matrix.m6 * matrix.m6), (float)Math.sqrt(matrix.m8 * matrix.m8 + matrix.m9 * matrix.m9 + matrix.m10 * matrix.m10)};
         // m12 to m14 hold the matrix's translation.
         this.translations[pose] = new float[]{matrix.m12, matrix.m13, matrix.m14};
      }
   }
}
