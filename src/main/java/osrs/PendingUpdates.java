package osrs;

/**
 * The list ClientState.resetGameState replaces with an empty one on a session reset (a holder
 * under the name it calls).
 */
public final class PendingUpdates {

	/**
	 * Starts null; nothing here creates it.
	 */
	static LinkedNodeList list;
}
