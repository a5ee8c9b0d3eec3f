package osrs;

import net.runelite.api.SceneTileModel;
import net.runelite.mapping.ObfuscatedName;

/**
 * A tile's shaped model, for tiles that are not one flat quad: vertices in world units and
 * triangles that index them, each filled in its colour.
 */
@ObfuscatedName("ho")
public final class ModelData2 implements SceneTileModel {
   /** Where a projection writes each vertex: view space (only for a model with extra data), screen position and depth scale. */
   static int[] viewX = new int[16];
   static int[] viewY = new int[16];
   static int[] viewZ = new int[16];
   /**
    * These arrays are static, so all tile models share them. Each projection overwrites the
    * previous one's values.
    */
   static int[] screenX = new int[16];
   static int[] screenY = new int[16];
   static float[] screenDepth = new float[16];
   /**
    * World-unit vertex positions; index i means the same vertex in all three arrays.
    */
   int[] verticesX;
   int[] verticesY;
   int[] verticesZ;
   /** The triangles' corners and colours. */
   int[] faceA;
   int[] faceB;
   int[] faceC;
   int[] faceColors;
   /** Per-vertex data beyond the shape (textures); view-space positions are kept when present. */
   int[] extraData;
}
