package osrs;

/**
 * The space test of script op 4116.
 */
public final class SpaceChars {

	/** A space or the non-breaking space (00A0). */
	static boolean test(char c) {
		// Only these two count; tabs and other Unicode spaces are not spaces here.
		return c == ' ' || c == '\u00A0';
	}
}
