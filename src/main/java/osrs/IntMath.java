package osrs;

/**
 * Integer helpers of the script ops.
 */
public final class IntMath {

	/** -1, 0 or 1 as value is negative, zero or positive. */
	static int toSign(int value) {
		// This gives the same result as Integer.signum(value).
		return value < 0 ? -1 : (value > 0 ? 1 : 0);
	}
}
