package osrs;

/**
 * The flag FlagSet.refreshEntities waits for: while set, the next call refreshes and clears it.
 */
public final class ScriptVarType {

	/**
	 * False at start, so refreshEntities does nothing until something sets it.
	 */
	static boolean initialized;
}
