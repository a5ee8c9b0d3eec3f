package osrs;

/**
 * Static helpers the client's code calls under this name; each area adds the ones its files use.
 */
public final class FontIds {

	/** The kind of the entity tag at index of GameStateHolder.timestamps (bits 14 and 15): 0 npc, 1 player, 2 loc, 3 ground items. */
	static int getOpType(int index) {
		return (int)(GameStateHolder.timestamps[index] >>> 14 & 3L);
	}
}
