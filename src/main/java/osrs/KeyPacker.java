package osrs;

/**
 * RenderContextFactory.packKey under the name ValueType.lookupCached calls.
 */
public final class KeyPacker {

	static int pack(int high, int low) {
		// It only forwards, so both names always give the same key.
		return RenderContextFactory.packKey(high, low);
	}
}
