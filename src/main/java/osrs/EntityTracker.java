package osrs;

/**
 * What ClientState.resetGameState empties through PrayerIcons.tracker: a size and two lists.
 */
public final class EntityTracker {

	int size;
	/**
	 * Both lists exist from construction, so a reset can clear them without a null check.
	 */
	java.util.ArrayList active = new java.util.ArrayList();
	java.util.ArrayList pending = new java.util.ArrayList();
}
