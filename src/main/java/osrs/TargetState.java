package osrs;

/**
 * The world entity whose view the local player stands in (-1 for none), and the tag reading that
 * MenuBuilder.addMenuOptions does with it.
 */
public final class TargetState {

	static int targetId = -1;

	/** The scene y of the entity tag at index of GameStateHolder.timestamps: bits 7 to 13. */
	static int unpackY(int index) {
		// Bits 7 to 13 give 0 to 127; a tag of 0x3F80 gives 127.
		return (int)(GameStateHolder.timestamps[index] >>> 7 & 127L);
	}
}
