package osrs;

/**
 * The digit test of script op 4115.
 */
public final class DigitChars {

	/** Only ASCII 0 to 9 count. */
	static boolean test(char c) {
		// Unlike Character.isDigit, this rejects digits from other scripts and full-width digits.
		return c >= '0' && c <= '9';
	}
}
