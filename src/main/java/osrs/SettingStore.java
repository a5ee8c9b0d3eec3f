package osrs;

/**
 * Resets of all the settings (varps) at once (ClientState.resetGameState).
 */
public final class SettingStore {

	// Zeroes every varp in both buffers (BitMasks.bufferA and bufferB).
	static void resetAll() {
		// Both buffers are cleared so that neither keeps an old varp value after the reset.
		java.util.Arrays.fill(BitMasks.bufferA, 0);
		java.util.Arrays.fill(BitMasks.bufferB, 0);
	}
}
