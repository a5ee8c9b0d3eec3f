package osrs;

/**
 * A target ClientState.resetGameState clears (a holder under the name it calls).
 */
public final class FocusState {

	/**
	 * Static and untyped, so any object may be held here until a reset clears it.
	 */
	static Object target;
}
