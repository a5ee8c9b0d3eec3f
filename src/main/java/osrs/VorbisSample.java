package osrs;

/**
 * A Vorbis-coded mono sample of the sample archive, the RawSource a NodeRef decodes on first use.
 * The file: sample rate, sample count, loop start and loop end (ints), a ping-pong loop byte, the
 * block sizes byte of the Vorbis identification header (short exponent in the low 4 bits), the
 * Vorbis setup header packet (int length, then the packet), then the audio packet count (int) and
 * each packet as a VarInt length and its bytes.
 */
public class VorbisSample extends RawSource {

	private int sampleRate;

	private int sampleCount;

	private int loopStart;

	private int loopEnd;

	private boolean pingPong;

	private int blockSizes;

	private byte[] setup;

	private byte[][] packets;

	VorbisSample(byte[] data) {
		Buffer buffer = new Buffer(data);
		this.sampleRate = buffer.readInt();
		this.sampleCount = buffer.readInt();
		this.loopStart = buffer.readInt();
		this.loopEnd = buffer.readInt();
		this.pingPong = buffer.readUByte() != 0;
		this.blockSizes = buffer.readUByte();
		this.setup = new byte[buffer.readInt()];
		buffer.readBytes(this.setup, 0, this.setup.length);
		this.packets = new byte[buffer.readInt()][];

		for (int packet = 0; packet < this.packets.length; ++packet) {
			this.packets[packet] = new byte[Buffer.readVarInt(buffer)];
			buffer.readBytes(this.packets[packet], 0, this.packets[packet].length);
		}
	}

	// The sample in the archive's file, or null while the file is not loaded.
	static VorbisSample load(CacheIndex index, int groupId, int fileId) {
		byte[] data = index.loadFileWithOverlay(groupId, fileId);
		return data == null ? null : new VorbisSample(data);
	}

	// Decodes the packets into 8-bit samples.
	@Override
	PcmSound load(int[] unused) {
		int[] blockSizes;
		VorbisCodebook[] codebooks;
		VorbisFloor[] floors;
		VorbisResidue[] residues;
		FloorSetup[] mappings;
		boolean[] longModes;
		int[] modeMappings;
		// The setup decoders all read BitStreams.primary, so one sample's setup is read at a time
		// (samples load on several threads).
		synchronized (BitStreams.primary) {
			BitReader reader = BitStreams.primary;
			reader.setBuffer(this.setup, 0);
			// The packet type byte and "vorbis".
			reader.readBits(24);
			reader.readBits(32);
			// The low nibble is the short block's exponent and the high nibble the long one's: 8
			// and 11 give 256 and 2048.
			blockSizes = new int[]{1 << (this.blockSizes & 15), 1 << (this.blockSizes >> 4)};
			// Counts are stored minus one, here and for every list below.
			codebooks = new VorbisCodebook[reader.readBits(8) + 1];

			for (int index = 0; index < codebooks.length; ++index) {
				codebooks[index] = new VorbisCodebook();
			}

			// The time domain transforms: placeholders.
			for (int index = reader.readBits(6); index >= 0; --index) {
				reader.readBits(16);
			}

			floors = new VorbisFloor[reader.readBits(6) + 1];

			for (int index = 0; index < floors.length; ++index) {
				// This 16-bit field is the floor type, and every floor is read as type 1.
				reader.readBits(16);
				floors[index] = new VorbisFloor();
			}

			residues = new VorbisResidue[reader.readBits(6) + 1];

			for (int index = 0; index < residues.length; ++index) {
				residues[index] = new VorbisResidue();
			}

			mappings = new FloorSetup[reader.readBits(6) + 1];

			for (int index = 0; index < mappings.length; ++index) {
				mappings[index] = new FloorSetup();
			}

			longModes = new boolean[reader.readBits(6) + 1];
			modeMappings = new int[longModes.length];

			for (int index = 0; index < longModes.length; ++index) {
				longModes[index] = reader.readBit() != 0;
				// These are the window type and transform type, 16 bits each, read and dropped.
				reader.readBits(16);
				reader.readBits(16);
				modeMappings[index] = reader.readBits(8);
			}
		}

		// These are the bits to index a mode: 4 modes need 2, while 1 mode needs 0 and reads
		// nothing.
		int modeBits = 32 - Integer.numberOfLeadingZeros(longModes.length - 1);
		// Each block overlaps the one before: its first quarter starts at the previous block's
		// three-quarter point. Output starts at the first block's centre.
		float[] output = new float[this.sampleCount + (blockSizes[1] << 1)];
		BitReader reader = new BitReader();
		int start = 0;
		int first = -1;
		int previous = 0;

		for (int packet = 0; packet < this.packets.length; ++packet) {
			reader.setBuffer(this.packets[packet], 0);
			// A set first bit marks a non-audio packet, which is skipped.
			if (reader.readBit() != 0) {
				continue;
			}

			int mode = reader.readBits(modeBits);
			boolean longBlock = longModes[mode];
			int n = blockSizes[longBlock ? 1 : 0];
			// Short blocks carry no flags and use half-size windows on both sides.
			boolean previousLong = true;
			boolean nextLong = true;
			if (longBlock) {
				previousLong = reader.readBit() != 0;
				nextLong = reader.readBit() != 0;
			}

			FloorSetup mapping = mappings[modeMappings[mode]];
			int submap = mapping.count > 1 ? mapping.partitionBits : 0;
			float[] spectrum = new float[n];
			int[] y = floors[mapping.codebookIds[submap]].decode(reader, codebooks);
			// Without a floor the spectrum stays zero, but the block still advances start.
			if (y != null) {
				// The residue is added before the floor multiplies it, over the first n/2 values.
				residues[mapping.books[submap]].decode(reader, spectrum, n >> 1, codebooks);
				floors[mapping.codebookIds[submap]].apply(spectrum, n >> 1, y);
			}

			if (first >= 0) {
				// The next start is previous * 3/4 - n/4, so after a 2048 block a 256 block starts
				// 1536 - 64 = 1472 later.
				start += (previous >> 1) + (previous >> 2) - (n >> 2);
			} else {
				// The first block only fixes where output begins, at its centre n/2.
				first = n >> 1;
			}

			// Decoding stops at the first block that would overrun output, and later packets are
			// dropped.
			if (start + n > output.length) {
				break;
			}

			float[] block = inverseTransform(spectrum, n);
			// A long block next to a short one narrows that side of its window to half a short
			// block.
			int leftSize = longBlock && !previousLong ? blockSizes[0] >> 1 : n >> 1;
			int rightSize = longBlock && !nextLong ? blockSizes[0] >> 1 : n >> 1;
			// Each side is centred on its quarter point: with n 2048 and leftSize 128, leftStart
			// is 512 - 64 = 448.
			int leftStart = (n >> 2) - (leftSize >> 1);
			int rightStart = (n >> 2) * 3 - (rightSize >> 1);

			for (int index = 0; index < n; ++index) {
				float window;
				if (index < leftStart || index >= rightStart + rightSize) {
					window = 0.0F;
				} else if (index < leftStart + leftSize) {
					window = window(index - leftStart, leftSize);
				} else if (index >= rightStart) {
					// The falling side mirrors the rising one.
					window = window(rightStart + rightSize - 1 - index, rightSize);
				} else {
					window = 1.0F;
				}

				output[start + index] += block[index] * window;
			}

			previous = n;
		}

		byte[] samples = new byte[this.sampleCount];

		// first is negative when no audio packet decoded, and then the samples stay silent.
		for (int index = 0; index < this.sampleCount && first >= 0 && first + index < output.length; ++index) {
			// This converts to signed 8-bit, where 1.0 scales to 128 and is clamped to 127.
			samples[index] = (byte) Math.max(-128, Math.min(127, Math.round(output[first + index] * 128.0F)));
		}

		PcmSound sound = new PcmSound(this.sampleRate, samples, this.loopStart, this.loopEnd);
		sound.pingPong = this.pingPong;
		return sound;
	}

	// The rising half of the Vorbis window over size values, at index.
	private static float window(int index, int size) {
		double sine = Math.sin((index + 0.5D) / size * Math.PI / 2.0D);
		// This is sin(pi/2 * sin^2(...)): near 0 at index 0 and near 1 at size - 1.
		return (float) Math.sin(Math.PI / 2.0D * sine * sine);
	}

	// The inverse MDCT of the first n / 2 spectrum values: n samples.
	private static float[] inverseTransform(float[] spectrum, int n) {
		int half = n >> 1;
		// cos(pi * m / (2n)) for m modulo 4n: the argument is pi / (2n) * (2i + 1 + n / 2) * (2k + 1).
		double[] cosines = new double[n << 2];
		for (int m = 0; m < cosines.length; ++m) {
			cosines[m] = Math.cos(Math.PI * m / (2.0D * n));
		}

		float[] block = new float[n];
		int period = n << 2;

		for (int index = 0; index < n; ++index) {
			int phase = (index << 1) + 1 + half;
			double sum = 0.0D;

			for (int k = 0; k < half; ++k) {
				// Zero bins add nothing, so they are skipped.
				if (spectrum[k] != 0.0F) {
					// The long keeps phase * (2k + 1) from overflowing int before the modulo on
					// large blocks.
					sum += spectrum[k] * cosines[(int) ((long) phase * ((k << 1) + 1) % period)];
				}
			}

			block[index] = (float) sum;
		}

		return block;
	}
}
