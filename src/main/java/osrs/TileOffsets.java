package osrs;

/**
 * Per-rotation tables for putting locs in the scene (WorldArea.addLocation, LocationState): the
 * wall direction bits and the directions wall decorations are pushed in (times the wall's
 * displacement), plus the lowest plane a loc went on.
 */
public final class TileOffsets {
   // Straight walls (shapes 0, 2) get bit 1 << rotation, corner pieces (shapes 1, 3) 16 << rotation.
   static final int[] wallOrientations = {1, 2, 4, 8};
   static final int[] diagonalWallOrientations = {16, 32, 64, 128};
   // Rotations 0 to 3 put a wall on the tile's west, north, east and south edge (as WorldArea
   // shades them); its decoration moves from there into the tile. Diagonal decorations sit at the
   // north-west, north-east, south-east and south-west corner and move towards the tile's middle.
   static final int[] wallDecorOffsetX = {1, 0, -1, 0};
   /**
    * Rotation 1, a north wall, moves its decoration by (0, -1) times the displacement: south, into
    * the tile.
    */
   static final int[] wallDecorOffsetY = {0, -1, 0, 1};
   /**
    * Rotation 0's corner is north-west, so (1, -1) moves the decoration east and south, towards
    * the middle.
    */
   static final int[] diagonalDecorOffsetX = {1, -1, -1, 1};
   static final int[] diagonalDecorOffsetY = {-1, -1, 1, 1};
   // The lowest plane a loc has gone on since the map load set it (WorldArea.addLocation lowers it).
   static int minPlane;

   // WorldArea's names for the decoration tables.
   static final int[] offsetXs = wallDecorOffsetX;
   static final int[] offsetYs = wallDecorOffsetY;
   static final int[] offsetX2s = diagonalDecorOffsetX;
   static final int[] offsetY2s = diagonalDecorOffsetY;


   // Script ops 5600 to 5699 (NodeRef): none held here, so the script fails as on an unknown op.
   static int executeOpcode(int opcode) {
      // Any opcode returns 2, which fails the script.
      return 2;
   }


   // Puts minPlane back to 0, as on a session reset (ClientState.resetGameState).
   static void reset() {
      minPlane = 0;
   }


   // PolynomialSolver.solve under the name Strings.evaluateCurve calls.
   static int findRoots(float[] coefficients, int degree, float min, boolean minInclusive, float max, boolean maxInclusive, float[] roots) {
      // Every argument is passed through unchanged.
      return PolynomialSolver.solve(coefficients, degree, min, minInclusive, max, maxInclusive, roots);
   }
}
