package osrs;

/**
 * A Vorbis floor (type 1) of a sample's setup: the partitions of its points, the codebooks their
 * Y values are read with, and the points' X positions. Per packet it reads the Y values and
 * multiplies the spectrum by the curve through them (in decibel steps).
 */
final class VorbisFloor {

	// Y value range by multiplier - 1.
	private static final int[] RANGES = {256, 128, 86, 64};

	// The decibel scale: step 0 is 1.0649863e-07 and step 255 is 1.0, equal ratios between.
	private static final float[] DECIBELS = new float[256];

	static {
		for (int step = 0; step < 256; ++step) {
			// The exponent falls from 1 to 0, so each step is the previous one times
			// 1.0649863e-07^(-1/255).
			DECIBELS[step] = (float) Math.pow(1.0649863e-07D, (255 - step) / 255.0D);
		}
	}

	private int multiplier;

	private int[] partitionClasses;

	private int[] classDimensions;

	private int[] classSubclasses;

	private int[] classMasterbooks;

	private int[][] subclassBooks;

	// X of every point: 0, the end, then the partitions' points.
	private int[] xList;

	// Reads the floor from BitStreams.primary, after its type.
	VorbisFloor() {
		BitReader reader = BitStreams.primary;
		// The partition count takes 5 bits (0 to 31), and each partition names a class in 4 bits
		// (0 to 15).
		this.partitionClasses = new int[reader.readBits(5)];
		int classCount = 0;

		for (int partition = 0; partition < this.partitionClasses.length; ++partition) {
			this.partitionClasses[partition] = reader.readBits(4);
			// The class count is one past the highest class any partition uses.
			classCount = Math.max(classCount, this.partitionClasses[partition] + 1);
		}

		this.classDimensions = new int[classCount];
		this.classSubclasses = new int[classCount];
		this.classMasterbooks = new int[classCount];
		this.subclassBooks = new int[classCount][];

		for (int type = 0; type < classCount; ++type) {
			// Dimensions run from 1 to 8 and give how many points a partition of this class adds.
			this.classDimensions[type] = reader.readBits(3) + 1;
			this.classSubclasses[type] = reader.readBits(2);
			if (this.classSubclasses[type] != 0) {
				// The masterbook is read only when there are subclasses; otherwise it stays 0 and
				// decode never uses it.
				this.classMasterbooks[type] = reader.readBits(8);
			}

			this.subclassBooks[type] = new int[1 << this.classSubclasses[type]];

			for (int subclass = 0; subclass < this.subclassBooks[type].length; ++subclass) {
				// Books are stored minus one, so a raw 0 becomes -1 and that point's Y is 0 with
				// no read.
				this.subclassBooks[type][subclass] = reader.readBits(8) - 1;
			}
		}

		// The multiplier runs from 1 to 4 and picks the Y range in RANGES.
		this.multiplier = reader.readBits(2) + 1;
		int rangeBits = reader.readBits(4);
		// The count starts at 2 for the two end points.
		int count = 2;

		for (int partition = 0; partition < this.partitionClasses.length; ++partition) {
			count += this.classDimensions[this.partitionClasses[partition]];
		}

		this.xList = new int[count];
		// Point 1 is the right end at 2^rangeBits, and point 0 stays at X 0; every other X takes
		// rangeBits bits, so it is below the end.
		this.xList[1] = 1 << rangeBits;

		for (int point = 2; point < count; ++point) {
			this.xList[point] = reader.readBits(rangeBits);
		}
	}

	// The packet's Y values, or null when the floor is unused (the block is silent).
	final int[] decode(BitReader reader, VorbisCodebook[] codebooks) {
		// A 0 bit marks the floor as unused for this packet.
		if (reader.readBit() == 0) {
			return null;
		}

		int range = RANGES[this.multiplier - 1];
		// This is the bits needed for range - 1: 256 and 128 need 8 and 7, 86 needs 7 and 64 needs
		// 6.
		int bits = 32 - Integer.numberOfLeadingZeros(range - 1);
		int[] y = new int[this.xList.length];
		y[0] = reader.readBits(bits);
		y[1] = reader.readBits(bits);
		int point = 2;

		for (int partition = 0; partition < this.partitionClasses.length; ++partition) {
			int type = this.partitionClasses[partition];
			int subclassBits = this.classSubclasses[type];
			// One master entry packs the subclass choice of every dimension, lowest bits first.
			int value = subclassBits > 0 ? codebooks[this.classMasterbooks[type]].readEntry(reader) : 0;

			for (int dimension = 0; dimension < this.classDimensions[type]; ++dimension) {
				int book = this.subclassBooks[type][value & (1 << subclassBits) - 1];
				value >>>= subclassBits;
				y[point++] = book >= 0 ? codebooks[book].readEntry(reader) : 0;
			}
		}

		return y;
	}

	// Multiplies the first n values of the spectrum by the curve through the Y values.
	final void apply(float[] spectrum, int n, int[] y) {
		int count = this.xList.length;
		int range = RANGES[this.multiplier - 1];
		int[] values = new int[count];
		boolean[] used = new boolean[count];
		values[0] = y[0];
		values[1] = y[1];
		used[0] = true;
		used[1] = true;

		// Each point's value is predicted from its nearest earlier neighbours on either side; the
		// packet gives the difference, folded into the room left above and below the prediction.
		for (int point = 2; point < count; ++point) {
			// Point 0 (X 0) and point 1 (the end) bound every search, so a neighbour on each side
			// always exists.
			int low = 0;
			int high = 1;

			for (int other = 0; other < point; ++other) {
				if (this.xList[other] < this.xList[point] && this.xList[other] > this.xList[low]) {
					low = other;
				}

				if (this.xList[other] > this.xList[point] && this.xList[other] < this.xList[high]) {
					high = other;
				}
			}

			int predicted = renderPoint(this.xList[low], values[low], this.xList[high], values[high], this.xList[point]);
			int value = y[point];
			int highRoom = range - predicted;
			// room is twice the distance to the nearer bound, and below it differences of both
			// signs fit.
			int room = Math.min(highRoom, predicted) << 1;
			// A zero difference marks nothing used, so the line does not bend at this point.
			if (value == 0) {
				values[point] = predicted;
			} else {
				used[low] = true;
				used[high] = true;
				used[point] = true;
				if (value >= room) {
					// Past room only one side has space left, and the value is taken as an offset
					// into that side.
					values[point] = highRoom > predicted ? value : predicted - value + highRoom - 1;
				} else {
					// Inside room odd values go below and even ones above: 1 gives -1, 2 gives +1
					// and 3 gives -2.
					values[point] = (value & 1) != 0 ? predicted - (value + 1 >> 1) : predicted + (value >> 1);
				}
			}
		}

		Integer[] order = new Integer[count];
		for (int point = 0; point < count; ++point) {
			order[point] = point;
		}

		// Lines are drawn in X order, and the sort is stable, so point 0 stays first among points
		// at X 0.
		java.util.Arrays.sort(order, (first, second) -> this.xList[first] - this.xList[second]);
		int[] curve = new int[n];
		int lowX = 0;
		// order[0] is point 0, which is always marked used.
		int lowY = values[order[0]] * this.multiplier;

		for (int index = 1; index < count; ++index) {
			int point = order[index];
			if (used[point]) {
				// Y is scaled into decibel steps: range 86 times multiplier 3 can reach 258, hence
				// the clamp below.
				int highY = values[point] * this.multiplier;
				renderLine(lowX, lowY, this.xList[point], highY, curve);
				lowX = this.xList[point];
				lowY = highY;
			}
		}

		// Past the last used point the curve holds flat up to n.
		renderLine(lowX, lowY, n, lowY, curve);

		for (int index = 0; index < n; ++index) {
			// The clamp is needed because scaled Y can exceed 255.
			spectrum[index] *= DECIBELS[Math.max(0, Math.min(255, curve[index]))];
		}
	}

	private static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// The offset is taken from |dy| and the sign is applied after, so it truncates toward y0
		// on both slopes: dy -5 over dx 2 at step 1 gives y0 - 2.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	// Draws the line from (x0, y0) up to x1 (not included) into the curve, within its length.
	private static void renderLine(int x0, int y0, int x1, int y1, int[] curve) {
		if (x1 <= x0) {
			return;
		}

		int dy = y1 - y0;
		int dx = x1 - x0;
		// With dy 7 and dx 3, base is 2, step is 3 and remainder is 1, so every third X takes the
		// larger step.
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int error = 0;
		int y = y0;

		// The loop stops at curve.length, so X values past n write nothing.
		for (int x = x0; x < x1 && x < curve.length; ++x) {
			if (x > x0) {
				error += remainder;
				if (error >= dx) {
					error -= dx;
					y += step;
				} else {
					y += base;
				}
			}

			curve[x] = y;
		}
	}
}
