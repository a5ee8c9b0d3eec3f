/*
 * Reads are served from the pending block when it covers them whole, otherwise from the window,
 * refilled at pos or bypassed for spans longer than the window, and unflushed pending bytes are
 * then laid over the result. Writes that fit in the pending array are copied there and written out
 * by flushBlock when a write jumps away from the block or overflows it; longer writes go straight
 * to the file. streamPos mirrors the CacheFile's own offset so seeks happen only when needed, and
 * any IOException resets it. The long and int fields are always read and stored through fixed
 * multiplier pairs, and new code must reuse the pair the existing lines use for each field.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

// Buffered random access over a cache file: a read window plus a pending write block.
@ObfuscatedName("uc")
public final class SeekableBuffer
{
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Luv;"
	)
	CacheFile stream;
	@ObfuscatedName("au")
	@ObfuscatedGetter(
		longValue = 4523741511039997769L
	)
	private long length;
	@ObfuscatedName("at")
	private long pos;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(
		longValue = -3398309533142168347L
	)
	private long maxLength;
	@ObfuscatedName("az")
	private byte[] window;
	@ObfuscatedName("an")
	private byte[] pending;
	@ObfuscatedName("ae")
	private long blockStart;
	@ObfuscatedName("ao")
	private long windowStart;
	@ObfuscatedName("ad")
	private int windowFill;
	@ObfuscatedName("ax")
	private int pendingLength;
	@ObfuscatedName("as")
	@ObfuscatedGetter(
		longValue = 4796728509207237293L
	)
	private long streamPos;

	@ObfuscatedSignature(
		signature = "(Luv;II)V"
	)
	public SeekableBuffer(CacheFile cacheFile, int windowSize, int ignored) throws IOException {
		this.blockStart = -5015044863017661131L;
		this.windowStart = -8537052082271162605L;
		this.pendingLength = 0;
		this.stream = cacheFile;
		CacheFile source = this.stream;
		long fileLength = source.file.length();
		this.maxLength = 212202754852365285L * fileLength;
		this.length = 8602774266402262973L * fileLength;
		this.window = new byte[windowSize];
		this.pending = new byte[0];
		this.pos = 0L;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "([BIIB)V",
		garbageValue = "-33"
	)
	public final void write(byte[] data, int offset, int len) throws IOException {
		try {
			// Writing 30 bytes at position 100 of a 110-byte file raises length to 130 here.
			if (len + this.pos * 4523741511039997769L > this.length * 5350795649632887701L) {
				this.length = (len + this.pos * 4523741511039997769L) * 8602774266402262973L;
			}

			// A write that starts before the block or past its filled end cannot join it, so the
			// block is flushed first; starting exactly at the filled end appends.
			if (-9200289238593592605L * this.blockStart != -1L && (this.pos * 4523741511039997769L < -9200289238593592605L * this.blockStart || 4523741511039997769L * this.pos > -9200289238593592605L * this.blockStart + (long)(this.pendingLength * 336128357))) {
				this.flushBlock();
			}

			int chunk;
			// If the write overruns the pending array, the part that fits completes it and is
			// flushed, for example with a 100-byte array at block 1000 and pos 1090, 10 of 30
			// bytes are copied, pos becomes 1100 and 20 bytes remain.
			if (this.blockStart * -9200289238593592605L != -1L && 4523741511039997769L * this.pos + (long)len > this.blockStart * -9200289238593592605L + (long)this.pending.length) {
				chunk = (int)((long)this.pending.length - (this.pos * 4523741511039997769L - this.blockStart * -9200289238593592605L));
				System.arraycopy(data, offset, this.pending, (int)(this.pos * 4523741511039997769L - -9200289238593592605L * this.blockStart), chunk);
				this.pos += 244533972373490425L * (long)chunk;
				offset += chunk;
				len -= chunk;
				this.pendingLength = this.pending.length * -1033363347;
				this.flushBlock();
			}

			if (len > this.pending.length) {
				// writes larger than the pending block go straight to the file
				if (this.pos * 4523741511039997769L != this.streamPos) {
					this.stream.seek(this.pos * 4523741511039997769L);
					this.streamPos = 4523741511039997769L * this.pos;
				}

				this.stream.write(data, offset, len);
				this.streamPos += (long)len;
				if (this.streamPos > this.maxLength * -5340455126982204947L) {
					this.maxLength = 212202754852365285L * this.streamPos;
				}

				// keep the part overlapping the read window up to date
				long overlapStart = -1L;
				long overlapEnd = -1L;
				// With a window of 100 bytes at 5000 and a 100-byte write at 5050, overlapStart is
				// 5050 and overlapEnd is the window end 5100, so 50 bytes are copied to window
				// index 50.
				if (4523741511039997769L * this.pos >= -3398309533142168347L * this.windowStart && 4523741511039997769L * this.pos < -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585)) {
					overlapStart = this.pos * 4523741511039997769L;
				} else if (-3398309533142168347L * this.windowStart >= 4523741511039997769L * this.pos && -3398309533142168347L * this.windowStart < 4523741511039997769L * this.pos + (long)len) {
					overlapStart = -3398309533142168347L * this.windowStart;
				}

				if (4523741511039997769L * this.pos + (long)len > -3398309533142168347L * this.windowStart && 4523741511039997769L * this.pos + (long)len <= -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585)) {
					overlapEnd = this.pos * 4523741511039997769L + (long)len;
				} else if (-3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585) > 4523741511039997769L * this.pos && -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585) <= 4523741511039997769L * this.pos + (long)len) {
					overlapEnd = -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585);
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(data, (int)((long)offset + overlapStart - this.pos * 4523741511039997769L), this.window, (int)(overlapStart - -3398309533142168347L * this.windowStart), (int)(overlapEnd - overlapStart));
				}

				this.pos += 244533972373490425L * (long)len;
				return;
			}

			// Empty or negative lengths change nothing beyond the length update above.
			if (len <= 0) {
				return;
			}

			// A fresh block is anchored at the current position.
			if (-1L == -9200289238593592605L * this.blockStart) {
				this.blockStart = pos * 857481481214490851L;
			}

			System.arraycopy(data, offset, this.pending, (int)(this.pos * 4523741511039997769L - this.blockStart * -9200289238593592605L), len);
			this.pos += 244533972373490425L * (long)len;
			// pendingLength grows only when the write ends past it, so overwriting bytes inside
			// the block keeps its length.
			if (4523741511039997769L * this.pos - this.blockStart * -9200289238593592605L > (long)(this.pendingLength * 336128357)) {
				this.pendingLength = (int)(this.pos * 4523741511039997769L - this.blockStart * -9200289238593592605L) * -1033363347;
			}

			return;
		} catch (IOException e) {
			// After a failure the file pointer is unknown, so the next access is forced to seek.
			this.streamPos = -1L;
			throw e;
		}
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "0"
	)
	private void fillWindow() throws IOException {
		this.windowFill = 0;
		if (this.streamPos != this.pos * 4523741511039997769L) {
			this.stream.seek(this.pos * 4523741511039997769L);
			this.streamPos = 4523741511039997769L * this.pos;
		}

		this.windowStart = -2085862699979284843L * this.pos;

		while (this.windowFill * 893574585 < this.window.length) {
			int toRead;
			// Each read asks for at most 200000000 bytes at a time.
			if ((toRead = this.window.length - this.windowFill * 893574585) > 200000000) {
				toRead = 200000000;
			}

			int read;
			if ((read = this.stream.read(this.window, this.windowFill * 893574585, toRead)) == -1) {
				break;
			}

			this.streamPos += (long)read;
			this.windowFill += read * -1797384055;
		}

	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "([BI)V",
		garbageValue = "-1249394233"
	)
	public final void write(byte[] data) throws IOException {
		this.write(data, 0, data.length);
	}

	@ObfuscatedName("ax")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-1915339222"
	)
	private void flushBlock() throws IOException {
		// Does nothing when there is no block, so close and write can call it freely.
		if (-1L != -9200289238593592605L * this.blockStart) {
			if (this.streamPos != this.blockStart * -9200289238593592605L) {
				this.stream.seek(-9200289238593592605L * this.blockStart);
				this.streamPos = this.blockStart * -9200289238593592605L;
			}

			this.stream.write(this.pending, 0, this.pendingLength * 336128357);
			this.streamPos += 336128357L * this.pendingLength;
			if (this.streamPos > this.maxLength * -5340455126982204947L) {
				this.maxLength = 212202754852365285L * this.streamPos;
			}

			long overlapStart = -1L;
			long overlapEnd = -1L;
			// The flushed bytes are copied into any part of the window they overlap, so later
			// window reads return the new data rather than stale bytes.
			if (-9200289238593592605L * this.blockStart >= -3398309533142168347L * this.windowStart && -9200289238593592605L * this.blockStart < (long)(this.windowFill * 893574585) + -3398309533142168347L * this.windowStart) {
				overlapStart = -9200289238593592605L * this.blockStart;
			} else if (-3398309533142168347L * this.windowStart >= -9200289238593592605L * this.blockStart && -3398309533142168347L * this.windowStart < (long)(336128357 * this.pendingLength) + -9200289238593592605L * this.blockStart) {
				overlapStart = -3398309533142168347L * this.windowStart;
			}

			if (-9200289238593592605L * this.blockStart + (long)(this.pendingLength * 336128357) > -3398309533142168347L * this.windowStart && (long)(336128357 * this.pendingLength) + -9200289238593592605L * this.blockStart <= -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585)) {
				overlapEnd = -9200289238593592605L * this.blockStart + (long)(this.pendingLength * 336128357);
			} else if ((long)(this.windowFill * 893574585) + -3398309533142168347L * this.windowStart > -9200289238593592605L * this.blockStart && -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585) <= -9200289238593592605L * this.blockStart + (long)(this.pendingLength * 336128357)) {
				overlapEnd = -3398309533142168347L * this.windowStart + (long)(this.windowFill * 893574585);
			}

			if (overlapStart > -1L && overlapEnd > overlapStart) {
				System.arraycopy(this.pending, (int)(overlapStart - -9200289238593592605L * this.blockStart), this.window, (int)(overlapStart - -3398309533142168347L * this.windowStart), (int)(overlapEnd - overlapStart));
			}

			// Clearing the block lets the next small write start a new one at its own position.
			this.blockStart = -5015044863017661131L;
			this.pendingLength = 0;
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "1326483255"
	)
	public final void close() throws IOException {
		// Pending bytes must be written before the file is closed, or they would be lost.
		this.flushBlock();
		CacheFile.close(this.stream, false);
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)J",
		garbageValue = "27"
	)
	public final long getLength() {
		return 5350795649632887701L * this.length;
	}

	@ObfuscatedName("ju")
	private void setBlockStart(long position) throws IOException {
		// Negative positions are rejected with an IOException.
		if (position < 0L) {
			throw new IOException("");
		} else {
			this.blockStart = position * 244533972373490425L;
		}
	}

	@ObfuscatedName("sx")
	public final void read(byte[] dest, int offset, int len) throws IOException {
		readFrom(this, dest, offset, len);
	}

	@ObfuscatedName("el")
	@ObfuscatedSignature(
		signature = "(Luc;[BIII)V",
		garbageValue = "1664120562"
	)
	private static void readFrom(SeekableBuffer buffer, byte[] dest, int offset, int len) throws IOException {
		try {
			// The exception carries how many bytes the request overshoots dest by.
			if (len + offset > dest.length) {
				throw new ArrayIndexOutOfBoundsException(len + offset - dest.length);
			}

			// Fast path: the whole range lies inside the pending block, so no file access is
			// needed.
			if (-1L != -9200289238593592605L * buffer.blockStart && buffer.pos * 4523741511039997769L >= -9200289238593592605L * buffer.blockStart && buffer.pos * 4523741511039997769L + (long)len <= -9200289238593592605L * buffer.blockStart + (long)(buffer.pendingLength * 336128357)) {
				System.arraycopy(buffer.pending, (int)(buffer.pos * 4523741511039997769L - buffer.blockStart * -9200289238593592605L), dest, offset, len);
				buffer.pos += (long)len * 244533972373490425L;
				return;
			}

			long start = buffer.pos * 4523741511039997769L;
			int requested = len;
			int copied;
			// Bytes already in the window at pos are used first, capped at what remains of the
			// window.
			if (buffer.pos * 4523741511039997769L >= -3398309533142168347L * buffer.windowStart && buffer.pos * 4523741511039997769L < -3398309533142168347L * buffer.windowStart + (long)(buffer.windowFill * 893574585)) {
				copied = (int)((long)(buffer.windowFill * 893574585) - (buffer.pos * 4523741511039997769L - buffer.windowStart * -3398309533142168347L));
				if (copied > len) {
					copied = len;
				}

				System.arraycopy(buffer.window, (int)(buffer.pos * 4523741511039997769L - buffer.windowStart * -3398309533142168347L), dest, offset, copied);
				buffer.pos += 244533972373490425L * (long)copied;
				offset += copied;
				len -= copied;
			}

			// Remainders longer than the whole window are read directly into dest without caching,
			// with an unconditional seek.
			if (len > buffer.window.length) {
				buffer.stream.seek(buffer.pos * 4523741511039997769L);
				buffer.streamPos = buffer.pos * 4523741511039997769L;

				int read;
				for(; len > 0 && (read = buffer.stream.read(dest, offset, len)) != -1; len -= read) {
					buffer.streamPos += (long)read;
					offset += read;
					buffer.pos += 244533972373490425L * (long)read;
				}
			} else if (len > 0) {
				buffer.fillWindow();
				copied = len;
				if (len > buffer.windowFill * 893574585) {
					copied = buffer.windowFill * 893574585;
				}

				System.arraycopy(buffer.window, 0, dest, offset, copied);
				offset += copied;
				len -= copied;
				buffer.pos += 244533972373490425L * (long)copied;
			}

			long overlapStart;
			if (buffer.blockStart * -9200289238593592605L != -1L) {
				if (buffer.blockStart * -9200289238593592605L > buffer.pos * 4523741511039997769L && len > 0) {
					// zero-fill the gap before the pending block
					int fillEnd = (int)(-9200289238593592605L * buffer.blockStart - buffer.pos * 4523741511039997769L) + offset;
					if (fillEnd > len + offset) {
						fillEnd = len + offset;
					}

					while (offset < fillEnd) {
						dest[offset++] = 0;
						--len;
						buffer.pos += 244533972373490425L;
					}
				}

				overlapStart = -1L;
				// Pending bytes take priority over whatever came from the file, so the overlap
				// between the block and the requested range [start, start + requested) is copied
				// over dest.
				if (buffer.blockStart * -9200289238593592605L >= start && buffer.blockStart * -9200289238593592605L < start + (long)requested) {
					overlapStart = buffer.blockStart * -9200289238593592605L;
				} else if (start >= -9200289238593592605L * buffer.blockStart && start < -9200289238593592605L * buffer.blockStart + (long)(buffer.pendingLength * 336128357)) {
					overlapStart = start;
				}

				long overlapEnd = -1L;
				if (-9200289238593592605L * buffer.blockStart + (long)(buffer.pendingLength * 336128357) > start && buffer.blockStart * -9200289238593592605L + (long)(buffer.pendingLength * 336128357) <= start + (long)requested) {
					overlapEnd = buffer.blockStart * -9200289238593592605L + (long)(buffer.pendingLength * 336128357);
				} else if (start + (long)requested > -9200289238593592605L * buffer.blockStart && start + (long)requested <= -9200289238593592605L * buffer.blockStart + (long)(buffer.pendingLength * 336128357)) {
					overlapEnd = start + (long)requested;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(buffer.pending, (int)(overlapStart - -9200289238593592605L * buffer.blockStart), dest, (int)((long)offset + (overlapStart - start)), (int)(overlapEnd - overlapStart));
					// If the overlay reaches past pos, those bytes count as read, so pos jumps to
					// the overlay end and len shrinks to match.
					if (overlapEnd > 4523741511039997769L * buffer.pos) {
						len = (int)((long)len - (overlapEnd - buffer.pos * 4523741511039997769L));
						buffer.pos = 244533972373490425L * overlapEnd;
					}
				}
			}
		} catch (IOException e) {
			buffer.streamPos = -1L;
			throw e;
		}

		// Any shortfall left after the file, zero fill and pending overlay means the data ends too
		// early.
		if (len > 0) {
			throw new EOFException();
		}
	}

	@ObfuscatedName("qh")
	@ObfuscatedSignature(
		signature = "(Luc;J)V"
	)
	public static void seek(SeekableBuffer buffer, long position) throws IOException {
		if (buffer == null) {
			buffer.setBlockStart(position);
		}

		if (position < 0L) {
			throw new IOException("");
		} else {
			buffer.pos = position * 244533972373490425L;
		}
	}

	// MapElementDefinition.readKeyBytes' form: fills the whole array.
	public final void read(byte[] dest) throws java.io.IOException {
		// Throws EOFException when fewer than dest.length bytes remain from pos.
		this.read(dest, 0, dest.length);
	}
}
