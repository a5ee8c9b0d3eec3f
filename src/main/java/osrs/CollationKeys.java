package osrs;

import java.text.Normalizer;

/**
 * The character keys that script string comparison (ScriptUtil op 4107) sorts by: a letter's
 * accents and ligatures are folded away, so "e", "é" and "E" compare equal at first.
 */
public final class CollationKeys {

	/** The character's weight in the sort order: its code once normalized and lower-cased. */
	static int primaryWeight(char c, Collation collation) {
		return Character.toLowerCase(normalize(c, collation));
	}

	/** The character without its accents, or the first letter of a ligature. */
	static char normalize(char c, Collation collation) {
		// These letters have no NFD decomposition to a base letter, so they are mapped by hand.
		switch (c) {
			case 'ß':
				return 's';
			case 'Æ':
				return 'A';
			case 'æ':
				return 'a';
			case 'Œ':
			case 'Ø':
				return 'O';
			case 'œ':
			case 'ø':
				return 'o';
			default:
				// NFD splits an accented letter into its base and combining marks, and charAt(0)
				// keeps the base: 'é' gives 'e'.
				return Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
		}
	}
}
