package osrs;

/**
 * Cleared twice by ClientState.resetGameState; this program keeps nothing in it.
 */
public final class StateCache {

	// Nothing is cached here, so there is nothing to empty.
	static void clear() {
	}
}
