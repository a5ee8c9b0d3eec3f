package osrs;

/**
 * Helpers over a tree of audio streams (a stream's sub-streams are walked with tail and copy).
 */
public final class AudioStreams {

	// Before a scheduling round of the mixer: marks every stream of the tree inactive and clears
	// the usage of their sounds, so that the round marks again only the streams it can afford.
	static void prepare(AudioStream stream) {
		stream.active = false;
		// A stream without a sound buffer only loses its active mark.
		if (stream.buffer != null) {
			stream.buffer.usage = 0;
		}

		// The recursion goes as deep as the tree.
		for (AudioStream child = stream.tail(); child != null; child = stream.copy()) {
			prepare(child);
		}
	}
}
