package osrs;

/**
 * A state value GameUtil.resetClientState compares (a holder under the name it calls; 0 until
 * set).
 */
public final class LoaderState {

	/**
	 * It is static, one value for the whole client, and 0 until set.
	 */
	static int active;
}
