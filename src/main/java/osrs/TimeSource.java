package osrs;

/**
 * The clock StopWatch reads: the client's clock.
 */
public final class TimeSource {

	static long now() {
		// Gives the same value as Clock.now, so StopWatch timings line up with the client's.
		return Clock.now();
	}
}
