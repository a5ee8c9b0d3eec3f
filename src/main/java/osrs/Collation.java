package osrs;

/**
 * The client's language as string comparison (ScriptUtil op 4107) sees it: REVERSE is the one
 * whose strings are compared from their last character when they differ only in accents.
 */
public class Collation {

	/**
	 * Has no fields, so it can only be told apart from other collations by reference.
	 */
	static final Collation REVERSE = new Collation();
}
