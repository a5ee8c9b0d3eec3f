package osrs;

/**
 * Converts characters to the CP1252 bytes the game's strings are made of.
 */
public final class TextEncoding {

	// The character's CP1252 byte; '?' for a character CP1252 does not have.
	static byte charToByte(char character) {
		// In CP1252 one char gives one byte, so [0] is the whole result.
		return String.valueOf(character).getBytes(java.nio.charset.Charset.forName("windows-1252"))[0];
	}
}
