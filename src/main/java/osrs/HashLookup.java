package osrs;

/**
 * Script op 5017 (NodeRef): no caller shows a hash, so the value is pushed back unchanged.
 */
public final class HashLookup {

	static int lookupHash(int value) {
		// This is the identity, for every input including 0 and negative values.
		return value;
	}
}
