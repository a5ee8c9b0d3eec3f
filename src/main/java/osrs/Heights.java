package osrs;

/**
 * The ground height under a point of a world view: the four corner heights of its tile,
 * interpolated by where the point lies in the tile. A bridge tile (settings bit 2 on level 1)
 * takes its heights from the level above.
 */
public final class Heights {

	// x and y in local units (128 a tile) of the view; 0 outside it.
	static int getTileHeight(ClientSlot view, int x, int y, int plane) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		// All four corners are read, so tileX + 1 and tileY + 1 must both be in range. A point in
		// the last row or column gives 0.
		if (x < 0 || y < 0 || tileX + 1 >= view.tileHeights[plane].length || tileY + 1 >= view.tileHeights[plane][tileX].length) {
			return 0;
		}

		// The bridge bit is read from level 1's settings whatever the plane, and the plane is
		// never moved past 3.
		if (plane < 3 && (view.tileSettings[1][tileX][tileY] & 2) != 0) {
			++plane;
		}

		int fineX = x & 127;
		int fineY = y & 127;
		int[][] heights = view.tileHeights[plane];
		// For example, corner heights of 0 and 100 with fineX 32 give (0*96 + 100*32) >> 7 = 25.
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + heights[tileX + 1][tileY + 1] * fineX >> 7;
		return south * (128 - fineY) + north * fineY >> 7;
	}
}
