package osrs;

/**
 * The colour tag before a player's combat level in menu entries (NodeRef.addEntityMenuOptions). No
 * caller shows the colours, so there is none.
 */
public final class LevelColors {

	static String getLevelTag(int level, int localLevel) {
		// An empty tag adds nothing to the text it is put before.
		return "";
	}
}
