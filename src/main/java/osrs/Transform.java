package osrs;

/**
 * An entity of a world view that carries a world view of its own (ClientSlot.transforms): the
 * view it carries, its index in the parent view and the sub-index menus use for it.
 */
public class Transform {

	ClientSlot slot;
	int id;
	int subIndex;


	/** A scene point (x, z) of the carried view in the parent view's scene units: the carried view's scene starts at its base tile. */
	static PooledVector transformPoint(Transform transform, int x, int z) {
		// A scene tile is 128 units, so base tile (10, 4) shifts the point by (1280, 512); the
		// height is 0.
		return BitMasks.obtainVector((float)(x + transform.slot.baseX * 128), 0.0F, (float)(z + transform.slot.baseY * 128));
	}
}
