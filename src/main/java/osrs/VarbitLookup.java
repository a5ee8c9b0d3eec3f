package osrs;

/**
 * Varbit.get under the name Quaternion.runScript calls.
 */
public final class VarbitLookup {

	static Varbit get(int id) {
		// This delegates, so both names share the one cache.
		return Varbit.get(id);
	}
}
