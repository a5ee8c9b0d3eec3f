package osrs;

/**
 * Values GameUtil.clearLoadState empties; nothing else reads them (a holder under the name it
 * calls).
 */
public final class BufferPoolCounts {

	/**
	 * These are static, so each value stays held until clearLoadState empties it.
	 */
	static Object spare;
	static Object cache;
	static int index;
}
