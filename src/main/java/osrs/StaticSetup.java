package osrs;

/**
 * Run from ZoneSize's static initialiser; this program has nothing to set up there.
 */
public final class StaticSetup {

	/**
	 * Does nothing, but ZoneSize's initialiser calls it, so it must remain.
	 */
	static void run() {
	}
}
