package osrs;

/**
 * Helpers for the int sample buffers the audio mixer fills.
 */
public final class BufferUtil {

	// Zeroes length values from offset.
	static void clear(int[] buffer, int offset, int length) {
		// The end index is offset + length. A range past the array throws before anything is
		// filled.
		java.util.Arrays.fill(buffer, offset, offset + length, 0);
	}
}
