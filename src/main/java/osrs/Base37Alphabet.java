package osrs;

/**
 * The digits of base-37 encoded names (GameUtil.decodeName, ViewportBounds.decodeBase37Name):
 * digit 0 is '_', 1 to 26 are 'a' to 'z', 27 to 36 are '0' to '9'.
 */
public final class Base37Alphabet {

	/**
	 * The index is the digit, so the order of these characters must not change.
	 */
	static final char[] chars = "_abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
}
