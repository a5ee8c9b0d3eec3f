/*
 * Reads one Vorbis codebook from the shared BitStreams.primary reader and turns it into a decoder.
 * The constructor reads the code lengths, builds canonical codewords from them, packs those
 * codewords into an array-based binary tree, and optionally unpacks the value vectors. readEntry
 * walks that tree one bit at a time, and readVector maps the entry it finds to its vector.
 * Construction consumes bits in stream order, so it must start exactly where a codebook begins.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cb")
public final class VorbisCodebook {

	@ObfuscatedName("ad")
	private float[][] valueVectors;

	@ObfuscatedName("ah")
	private int entryCount;

	@ObfuscatedName("an")
	private int[] codeTree;

	@ObfuscatedName("ao")
	private int[] multiplicands;

	@ObfuscatedName("ay")
	int dimensions;

	@ObfuscatedName("az")
	private int[] codeLengths;

	VorbisCodebook() {
		BitReader reader;
		reader = BitStreams.primary;
		// Discards the leading 24-bit sync field.
		reader.readBits(24);
		this.dimensions = reader.readBits(16);
		this.entryCount = reader.readBits(24);
		this.codeLengths = new int[this.entryCount];
		boolean ordered = reader.readBit() != 0;
		// In the ordered form, lengths rise by one per run from a 5-bit starting value plus 1, and
		// each run's count uses a bit width derived from the entries still left.
		if (ordered) {
			int entry = 0;
			int length = reader.readBits(5) + 1;

			while (entry < this.entryCount) {
				int count = reader.readBits(BitUtil.bitLength(this.entryCount - entry));

				for (int k = 0; k < count; k++) {
					this.codeLengths[entry++] = length;
				}

				length++;
			}
		} else {
			boolean sparse = reader.readBit() != 0;

			for (int entry = 0; entry < this.entryCount; entry++) {
				// In the sparse form, a 0 flag marks an unused entry of length 0, which gets no
				// codeword and no tree leaf.
				if (sparse && reader.readBit() == 0) {
					this.codeLengths[entry] = 0;
				} else {
					this.codeLengths[entry] = reader.readBits(5) + 1;
				}
			}
		}

		// assign canonical Huffman codewords from the code lengths
		int[] codewords = new int[this.entryCount];
		// nextCodes[len] holds the next free codeword of each length, left-aligned from bit 31
		// downward.
		int[] nextCodes = new int[33];

		for (int entry = 0; entry < this.entryCount; entry++) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				// This is the lowest bit of a left-aligned code of this length; for length 3 it is
				// 1 << 29.
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codewords[entry] = code;
				int next;
				if ((code & bit) == 0) {
					next = code | bit;
					int shorter;

					for (int len = length - 1; len > 0 && (shorter = nextCodes[len]) == code; len--) {
						int lenBit = 1 << 32 - len;
						if ((shorter & lenBit) != 0) {
							nextCodes[len] = nextCodes[len - 1];
							break;
						}

						nextCodes[len] = shorter | lenBit;
					}
				} else {
					next = nextCodes[length - 1];
				}

				nextCodes[length] = next;

				// Longer lengths that still pointed at the code just taken move on to next, so no
				// later code has it as a prefix.
				for (int len = length + 1; len <= 32; len++) {
					if (nextCodes[len] == code) {
						nextCodes[len] = next;
					}
				}
			}
		}

		// Tree layout: a 0 bit moves to node + 1 and a 1 bit moves to the index stored at the
		// node; a negative value marks a leaf. The array starts at 8 and doubles as needed.
		this.codeTree = new int[8];
		int nextNode = 0;

		for (int entry = 0; entry < this.entryCount; entry++) {
			int length = this.codeLengths[entry];
			if (length != 0) {
				int code = codewords[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; bitIndex++) {
					if ((code & Integer.MIN_VALUE >>> bitIndex) != 0) {
						if (this.codeTree[node] == 0) {
							this.codeTree[node] = nextNode;
						}

						node = this.codeTree[node];
					} else {
						node++;
					}

					if (node >= this.codeTree.length) {
						int[] grown = new int[this.codeTree.length << 1];

						for (int k = 0; k < this.codeTree.length; k++) {
							grown[k] = this.codeTree[k];
						}

						this.codeTree = grown;
					}
				}

				// Stored as ~entry so that every leaf is negative, entry 0 included (it becomes
				// -1); readEntry stops on that sign.
				this.codeTree[node] = ~entry;
				if (node >= nextNode) {
					nextNode = node + 1;
				}
			}
		}

		int lookupType;
		// Lookup type 0 leaves valueVectors null, so readVector cannot be used on such a codebook.
		if ((lookupType = reader.readBits(4)) > 0) {
			float minimum = BitStreams.unpackFloat(reader.readBits(32));
			float delta = BitStreams.unpackFloat(reader.readBits(32));
			int valueBits = reader.readBits(4) + 1;
			boolean sequential = reader.readBit() != 0;
			int lookupValues;
			if (lookupType == 1) {
				int entries = this.entryCount;
				int dims = this.dimensions;
				// Finds the largest n with n^dims <= entries; for 81 entries and 4 dimensions this
				// gives 3.
				int values = (int)Math.pow((double)entries, 1.0D / (double)dims) + 1;

				while (Mode2.pow(values, dims) > entries) {
					values--;
				}

				lookupValues = values;
			} else {
				lookupValues = this.entryCount * this.dimensions;
			}

			this.multiplicands = new int[lookupValues];

			for (int k = 0; k < lookupValues; k++) {
				this.multiplicands[k] = reader.readBits(valueBits);
			}

			this.valueVectors = new float[this.entryCount][this.dimensions];
			if (lookupType == 1) {
				for (int entry = 0; entry < this.entryCount; entry++) {
					float last = 0.0F;
					int divisor = 1;

					for (int dim = 0; dim < this.dimensions; dim++) {
						// The entry's digits in base lookupValues choose each dimension's
						// multiplicand; with 3 values, entry 5 uses index 2 and then index 1.
						int offset = entry / divisor % lookupValues;
						float value = (float)this.multiplicands[offset] * delta + minimum + last;
						this.valueVectors[entry][dim] = value;
						// In sequential mode each dimension adds the previous value, so the vector
						// accumulates.
						if (sequential) {
							last = value;
						}

						divisor *= lookupValues;
					}
				}
			} else {
				for (int entry = 0; entry < this.entryCount; entry++) {
					float last = 0.0F;
					// Type 2 gives each entry its own run of dimensions consecutive multiplicands.
					int offset = entry * this.dimensions;

					for (int dim = 0; dim < this.dimensions; dim++) {
						float value = (float)this.multiplicands[offset] * delta + minimum + last;
						this.valueVectors[entry][dim] = value;
						if (sequential) {
							last = value;
						}

						offset++;
					}
				}
			}
		}

	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(Lcy;)[F")
	final float[] readVector(BitReader reader) {
		int entry = this.readEntry(reader);
		return this.valueVectors[entry];
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Lcy;)I")
	final int readEntry(BitReader reader) {
		int node;
		for (node = 0; this.codeTree[node] >= 0; node = reader.readBit() != 0 ? this.codeTree[node] : node + 1) {
			;
		}

		return ~this.codeTree[node];
	}
}
