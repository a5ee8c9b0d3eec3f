package osrs;

/**
 * A synth envelope: a waveform form, a start and an end value, and a shape of segments that
 * moves the value from start towards end over the sound. Each segment point is a position in the
 * sound (0 to 65535 for its whole length) and a level (0 to 65535 for start to end); the shape is
 * linear between points.
 */
public class SoundEnvelope {

	// Waveform for the envelopes that drive an oscillator: 1 square, 2 sine, 3 saw, 4 noise; 0 for
	// none.
	int form;

	int start;

	int end;

	int[] positions = new int[0];

	int[] levels = new int[0];

	// Reads the form, the start and end values, then the segments.
	static void decode(SoundEnvelope envelope, Buffer buffer) {
		envelope.form = buffer.readUByte();
		envelope.start = buffer.readInt();
		envelope.end = buffer.readInt();
		envelope.decodeSegments(buffer);
	}

	// Reads the point count, then each point's position and level.
	final void decodeSegments(Buffer buffer) {
		// An unsigned byte, so at most 255 points; 0 points makes level() return 0.
		int count = buffer.readUByte();
		this.positions = new int[count];
		this.levels = new int[count];

		for (int index = 0; index < count; ++index) {
			// level() scans positions from the first and expects them in ascending order.
			this.positions[index] = buffer.readUShort();
			this.levels[index] = buffer.readUShort();
		}
	}

	// The shape's level at a point of the sound (0 to 1), from 0 to 1.
	final double level(double point) {
		if (this.positions.length == 0) {
			return 0.0D;
		}

		double position = point * 65535.0D;
		int index = 0;
		// Stops at the first point past the position; before the first point or after the last,
		// the level holds flat.
		while (index < this.positions.length && this.positions[index] <= position) {
			++index;
		}

		if (index == 0) {
			return this.levels[0] / 65535.0D;
		} else if (index == this.positions.length) {
			return this.levels[index - 1] / 65535.0D;
		} else {
			int from = this.positions[index - 1];
			int to = this.positions[index];
			// Here from <= position < to, so to - from is never 0. With points (0, 0) and (65535,
			// 65535), point 0.5 gives 32767.5, which is 0.5 after scaling.
			double level = this.levels[index - 1] + (this.levels[index] - this.levels[index - 1]) * (position - from) / (to - from);
			return level / 65535.0D;
		}
	}

	// The value at a point of the sound (0 to 1).
	final double value(double point) {
		// For example, start 100, end 300 and level 0.25 give 150.
		return this.start + (this.end - this.start) * this.level(point);
	}
}
