package osrs;

/**
 * The running script's string locals (Quaternion.runScript).
 */
public final class StringLocals {

	/**
	 * Not set here; it stays null until the script runner assigns it.
	 */
	static String[] values;
}
