package osrs;

/**
 * A sound track's filter: pairs of conjugate zeros (direction 0) and poles (direction 1), each pair
 * a phase (its frequency, 0 to 32768 for 0 to half the sample rate) and a magnitude (its radius,
 * 0 to 32768 for 0 to 1), given twice: at the start and at the end of the sound. The filter
 * envelope moves them from the first set to the second; unity is the gain at either end, in 1/256
 * dB. No pairs means no filter.
 */
public class SoundFilter {

	int[] pairs = new int[2];

	int[] unity = new int[2];

	int[][][] phases = new int[2][2][4];

	int[][][] magnitudes = new int[2][2][4];

	// Filters the samples in place, with coefficients worked out again every 128 samples.
	final void apply(double[] samples, SoundEnvelope envelope) {
		// With no pairs in either direction, the samples are left untouched.
		if (this.pairs[0] == 0 && this.pairs[1] == 0) {
			return;
		}

		// Feed-forward taps read this unfiltered copy, while feedback taps read samples already
		// written, as a recursive filter needs.
		double[] input = samples.clone();
		double[][] coefficients = new double[2][];
		double gain = 1.0D;

		for (int sample = 0; sample < samples.length; ++sample) {
			// The coefficients and gain are recomputed only when sample is a multiple of 128.
			if ((sample & 127) == 0) {
				double level = envelope.level(sample / (double) samples.length);
				for (int direction = 0; direction < 2; ++direction) {
					coefficients[direction] = this.polynomial(direction, level);
				}

				// unity is in 1/256 dB and 20 * 256 = 5120, so unity 5120 (20 dB) gives a gain of
				// 10.
				gain = Math.pow(10.0D, (this.unity[0] + (this.unity[1] - this.unity[0]) * level) / 5120.0D);
			}

			double value = 0.0D;
			// tap <= sample keeps the first samples from reading before index 0.
			for (int tap = 0; tap < coefficients[0].length && tap <= sample; ++tap) {
				value += coefficients[0][tap] * input[sample - tap];
			}

			value *= gain;
			// Starts at tap 1: the leading 1 of the denominator belongs to the output sample
			// itself.
			for (int tap = 1; tap < coefficients[1].length && tap <= sample; ++tap) {
				value -= coefficients[1][tap] * samples[sample - tap];
			}

			samples[sample] = value;
		}
	}

	// The product of 1 - 2r cos(theta) z^-1 + r^2 z^-2 over a direction's pairs at an envelope level.
	private double[] polynomial(int direction, double level) {
		double[] result = new double[]{1.0D};

		for (int pair = 0; pair < this.pairs[direction]; ++pair) {
			double phase = this.phases[direction][0][pair] + (this.phases[direction][1][pair] - this.phases[direction][0][pair]) * level;
			double magnitude = this.magnitudes[direction][0][pair] + (this.magnitudes[direction][1][pair] - this.magnitudes[direction][0][pair]) * level;
			// Pole radius is held at 0.999 or less to keep the recursion stable; zeros may reach
			// 1.
			double radius = Math.min(magnitude / 32768.0D, direction == 1 ? 0.999D : 1.0D);
			double[] section = new double[]{1.0D, -2.0D * radius * Math.cos(Math.PI * phase / 32768.0D), radius * radius};
			double[] product = new double[result.length + 2];

			for (int index = 0; index < result.length; ++index) {
				for (int tap = 0; tap < 3; ++tap) {
					product[index + tap] += result[index] * section[tap];
				}
			}

			result = product;
		}

		return result;
	}
}
