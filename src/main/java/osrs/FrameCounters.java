package osrs;

/**
 * A count GameUtil.resetClientState zeroes (a holder under the name it calls).
 */
public final class FrameCounters {

	/**
	 * This starts at 0 and is set back to 0 by GameUtil.resetClientState.
	 */
	static int count;
}
