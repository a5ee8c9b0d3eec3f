package osrs;

/**
 * The bit reader shared by the Vorbis header decoders (codebooks, floors), and the packed float
 * format those headers use.
 */
public final class BitStreams {

	// Reader positioned on the Vorbis setup header being decoded.
	static BitReader primary = new BitReader();

	private BitStreams() {
	}

	// Vorbis packed float: 21-bit mantissa, 10-bit exponent biased by 788, sign in the top bit.
	static float unpackFloat(int packed) {
		int mantissa = packed & 0x1fffff;
		// Bits 21 to 30; the sign bit is masked out and applied below.
		int exponent = (packed & 0x7fe00000) >>> 21;
		if (packed < 0) {
			mantissa = -mantissa;
		}

		// Example: mantissa 1 with exponent 788 gives 1.0.
		return (float)((double)mantissa * Math.pow(2.0D, (double)(exponent - 788)));
	}
}
