package osrs;

/**
 * The ligature folding of script string comparison (ScriptUtil op 4107): the letter a ligature
 * leaves to compare after its first one (CollationKeys.normalize gives the first).
 */
public final class CaseFold {

	/** The second letter of a ligature (ß, Æ, æ, Œ, œ), else 0. */
	static char fold(char c) {
		switch (c) {
			case 'ß':
				return 's';
			case 'Æ':
			case 'Œ':
				return 'E';
			case 'æ':
			case 'œ':
				return 'e';
			default:
				// 0 marks a plain letter: no second letter follows, so the caller compares only
				// one.
				return 0;
		}
	}
}
