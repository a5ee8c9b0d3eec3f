package osrs;

/**
 * Run after a script run that asked for it (Quaternion.runScript); this program has nothing to
 * clean up.
 */
public final class ScriptCleanup {

	/**
	 * Empty, so setting ScriptStack.cleanupPending leads to no work in this call.
	 */
	static void run() {
	}
}
