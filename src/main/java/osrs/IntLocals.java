package osrs;

/**
 * The running script's int locals (Quaternion.runScript).
 */
public final class IntLocals {

	/**
	 * It is indexed by the local's slot, and is null until set.
	 */
	static int[] values;
}
