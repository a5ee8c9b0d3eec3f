package osrs;

/**
 * A value ClientState.resetGameState clears (a holder under the name it calls).
 */
public final class ActiveSelection {

	/**
	 * Holds any object; ClientState.resetGameState clears it on a reset.
	 */
	static Object value;
}
