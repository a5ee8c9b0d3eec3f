package osrs;

/**
 * The shared load count that WavThreadFactory.getCount reads.
 */
public final class LoadCounter {

	/**
	 * It is static and shared, and 0 until set.
	 */
	static int count;
}
