package osrs;

/**
 * WorldViewStore.colorTag under the name MenuBuilder calls it by.
 */
public final class ColorTags {

	static String colorTag(int color) {
		// Delegates unchanged, so both names give the same tag for any colour.
		return WorldViewStore.colorTag(color);
	}
}
