package osrs;

/**
 * A value ClientState.resetGameState puts back to 0 (a holder under the name it calls).
 */
public final class TickCounter {

	/**
	 * Starts at 0, and every session reset sets it back to 0.
	 */
	static int value;
}
