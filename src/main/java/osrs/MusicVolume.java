package osrs;

/**
 * Game option 2 (the music volume) setter under the name NodeRef op 3213 calls.
 */
public final class MusicVolume {

	static void setVolume(int value) {
		// The value is passed on unchanged; any range handling belongs to the callee.
		ChatTypes.setBrightness(value);
	}
}
