package osrs;

/**
 * Device option 5 setter (ModeSwitcher.setMode) under the name NodeRef op 3213 calls.
 */
public final class TextOps {

	/**
	 * Despite the name, this sets the mode; the value is passed through unchanged.
	 */
	static void setVolume(int value) {
		ModeSwitcher.setMode(value);
	}
}
