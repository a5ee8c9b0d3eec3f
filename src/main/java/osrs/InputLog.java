package osrs;

/**
 * The input log whose index ClientState.resetGameState puts back to 0 (a holder under the name it
 * calls; none until set).
 */
public final class InputLog {

	static InputLog instance;

	/**
	 * This is the position in the log. ClientState.resetGameState sets it back to 0.
	 */
	int index;
}
