package osrs;

/**
 * A Vorbis residue of a sample's setup: which part of the spectrum it codes, in partitions of
 * partitionSize values, each partition's class read with the class book, and per class and pass
 * the codebook its values are read with (-1 for none). Type 0 interleaves a partition's vectors;
 * types 1 and 2 (the same for one channel) lay them end to end.
 */
final class VorbisResidue {

	private int type;

	private int begin;

	private int end;

	private int partitionSize;

	private int classifications;

	private int classBook;

	private int[][] books;

	// Reads the residue from BitStreams.primary, its type first.
	VorbisResidue() {
		BitReader reader = BitStreams.primary;
		this.type = reader.readBits(16);
		this.begin = reader.readBits(24);
		this.end = reader.readBits(24);
		// The size is stored minus one, so a raw 0 means partitions of one value.
		this.partitionSize = reader.readBits(24) + 1;
		this.classifications = reader.readBits(6) + 1;
		this.classBook = reader.readBits(8);
		int[] cascades = new int[this.classifications];

		for (int type = 0; type < this.classifications; ++type) {
			int bits = reader.readBits(3);
			if (reader.readBit() != 0) {
				// The low 3 cascade bits are always read and the high 5 only after a set flag bit,
				// one bit per pass.
				bits |= reader.readBits(5) << 3;
			}

			cascades[type] = bits;
		}

		this.books = new int[this.classifications][8];

		for (int type = 0; type < this.classifications; ++type) {
			for (int pass = 0; pass < 8; ++pass) {
				// Passes whose cascade bit is clear get -1 and are skipped for that class.
				this.books[type][pass] = (cascades[type] & 1 << pass) != 0 ? reader.readBits(8) : -1;
			}
		}
	}

	// Adds the packet's residue to the first n values of the vector.
	final void decode(BitReader reader, float[] vector, int n, VorbisCodebook[] codebooks) {
		// begin and end are clamped to the n values of the half-block.
		int begin = Math.min(this.begin, n);
		int end = Math.min(this.end, n);
		// Values after the last whole partition are not coded.
		int partitions = (end - begin) / this.partitionSize;
		int perWord = codebooks[this.classBook].dimensions;
		// The extra perWord slots take the classes a last word unpacks past the final partition.
		int[] classes = new int[partitions + perWord];

		for (int pass = 0; pass < 8; ++pass) {
			for (int partition = 0; partition < partitions; ) {
				// Classes are read only on pass 0, and the later passes reuse them.
				if (pass == 0) {
					// One class book entry holds perWord classes, the first in its highest digit.
					int word = codebooks[this.classBook].readEntry(reader);

					for (int index = perWord - 1; index >= 0; --index) {
						// With 3 classes and perWord 2, word 5 gives classes 1 then 2.
						classes[partition + index] = word % this.classifications;
						word /= this.classifications;
					}
				}

				for (int index = 0; index < perWord && partition < partitions; ++index, ++partition) {
					int book = this.books[classes[partition]][pass];
					if (book >= 0) {
						VorbisCodebook codebook = codebooks[book];
						int offset = begin + partition * this.partitionSize;
						if (this.type == 0) {
							// In type 0, vector j of a partition fills every step-th value from
							// offset + j.
							int step = this.partitionSize / codebook.dimensions;

							for (int value = 0; value < step; ++value) {
								float[] values = codebook.readVector(reader);

								for (int dimension = 0; dimension < codebook.dimensions; ++dimension) {
									vector[offset + value + dimension * step] += values[dimension];
								}
							}
						} else {
							// In types 1 and 2, each vector's values follow the previous ones.
							for (int value = 0; value < this.partitionSize; ) {
								float[] values = codebook.readVector(reader);

								for (int dimension = 0; dimension < codebook.dimensions; ++dimension) {
									vector[offset + value++] += values[dimension];
								}
							}
						}
					}
				}
			}
		}
	}
}
