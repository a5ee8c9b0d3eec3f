/*
 * Buffers an InputStream through a ring buffer that a daemon thread fills. The constructor starts
 * the thread. run reads from the source into free space and moves writeIndex forward. read,
 * readByte, hasAvailable and availableOf take or count the bytes between readIndex and writeIndex.
 * Every index change happens under the object's monitor, and readers call notifyAll so a filler
 * waiting for space wakes up. A read failure or end of stream is stored in error, which stops the
 * thread and is rethrown to readers once no buffered bytes are left.
 */
package osrs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("sd")
public final class PipedInputBuffer implements Runnable {
	@ObfuscatedName("ao")
	private byte[] buffer;
	@ObfuscatedName("ah")
	private InputStream source;
	@ObfuscatedName("ay")
	Thread thread;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 671273965)
	private int capacity;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -458040065)
	private int writeIndex = 0;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -620647127)
	private int readIndex = 0;
	@ObfuscatedName("ae")
	IOException error;

	PipedInputBuffer(InputStream source, int size) {
		this.source = source;
		// One slot always stays empty, so readIndex equal to writeIndex can only mean empty. For
		// example, a size of 5 gives capacity 6 and holds at most 5 bytes.
		this.capacity = size + 1;
		this.buffer = new byte[this.capacity];
		this.thread = new Thread(this);
		// Because the thread is a daemon, it does not keep the JVM alive.
		this.thread.setDaemon(true);
		this.thread.start();
	}

	@ObfuscatedName("ah")
	private int getAvailable() throws IOException {
		synchronized (this) {
			int available;
			if (this.readIndex <= this.capacity * -776589541) {
				available = this.readIndex * 2135512551 - this.writeIndex * -1546719785;
			} else {
				available = -776589541 * this.capacity + (this.capacity - this.readIndex);
			}

			if (available <= 0 && this.error != null) {
				throw new IOException(this.error.toString());
			} else {
				this.notifyAll();
				return available;
			}
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "([BIII)I",
		garbageValue = "-788241942"
	)
	final int read(byte[] destination, int offset, int length) throws IOException {
		// Negative arguments, or a range that runs past the end of destination, are rejected
		// before the lock is taken.
		if (length >= 0 && offset >= 0 && length + offset <= destination.length) {
			synchronized (this) {
				int available;
				// Example of the wrapped case: capacity 8, readIndex 6 and writeIndex 2 give 8 - 6
				// + 2 = 4 bytes buffered.
				if (this.readIndex <= this.writeIndex) {
					available = this.writeIndex - this.readIndex;
				} else {
					available = this.capacity - this.readIndex + this.writeIndex;
				}

				// read never waits for data. It returns fewer bytes than asked, or 0, when less is
				// buffered.
				if (length > available) {
					length = available;
				}

				// A stored error surfaces only when nothing is left to hand over, so all buffered
				// data is delivered first.
				if (length == 0 && this.error != null) {
					throw new IOException(this.error.toString());
				} else if (length + this.readIndex <= this.capacity) {
					System.arraycopy(this.buffer, this.readIndex, destination, offset, length);
				} else {
					// Example: capacity 8, readIndex 6 and length 4 copy 2 bytes from slots 6 and
					// 7, then 2 bytes from slots 0 and 1.
					int firstPart = this.capacity - this.readIndex;
					System.arraycopy(this.buffer, this.readIndex, destination, offset, firstPart);
					System.arraycopy(this.buffer, 0, destination, offset + firstPart, length - firstPart);
				}

				this.readIndex = (length + this.readIndex) % this.capacity;
				// Reading has freed space, so this wakes the filler thread if it is waiting in
				// run.
				this.notifyAll();
				return length;
			}
		} else {
			throw new IOException();
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(IB)Z",
		garbageValue = "0"
	)
	final boolean hasAvailable(int count) throws IOException {
		// A count of zero is always satisfied. A count of capacity or more could never be buffered
		// at once, so it is rejected along with negative counts.
		if (count == 0) {
			return true;
		} else if (count > 0 && count < this.capacity) {
			synchronized (this) {
				int available;
				if (this.readIndex <= this.writeIndex) {
					available = this.writeIndex - this.readIndex;
				} else {
					available = this.capacity - this.readIndex + this.writeIndex;
				}

				if (available >= count) {
					return true;
				} else if (this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					// The call returns false without waiting, and the caller is expected to poll
					// again.
					this.notifyAll();
					return false;
				}
			}
		} else {
			throw new IOException();
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(B)I",
		garbageValue = "1"
	)
	final int readByte() throws IOException {
		synchronized (this) {
			if (this.writeIndex == this.readIndex) {
				if (this.error != null) {
					throw new IOException(this.error.toString());
				} else {
					// An empty buffer with no error gives -1 instead of blocking.
					return -1;
				}
			} else {
				// Masking with 255 returns the byte as an unsigned value from 0 to 255.
				int value = this.buffer[this.readIndex] & 255;
				this.readIndex = (this.readIndex + 1) % this.capacity;
				this.notifyAll();
				return value;
			}
		}
	}

	@Override
	public final void run() {
		while (true) {
			int space;
			synchronized (this) {
				while (true) {
					if (this.error != null) {
						return;
					}

					// Free space is measured only up to the end of the array, so one source read
					// always fills a single contiguous run. When readIndex is 0, the last slot
					// stays free so that writeIndex cannot wrap onto readIndex.
					if (this.readIndex == 0) {
						space = this.capacity - this.writeIndex - 1;
					} else if (this.readIndex <= this.writeIndex) {
						space = this.capacity - this.writeIndex;
					} else {
						space = this.readIndex - this.writeIndex - 1;
					}

					if (space > 0) {
						break;
					}

					try {
						// The buffer is full, so the thread sleeps until a reader frees space and
						// calls notifyAll.
						this.wait();
					} catch (InterruptedException ignored) {
					}
				}
			}

			try {
				// The blocking read happens outside the lock, so readers can drain the buffer
				// while the thread waits on the source.
				int bytesRead = this.source.read(this.buffer, this.writeIndex, space);
				if (bytesRead == -1) {
					// End of stream is turned into an EOFException so that it goes through the
					// same error path as a failed read.
					throw new EOFException();
				}

				synchronized (this) {
					this.writeIndex = (bytesRead + this.writeIndex) % this.capacity;
				}
			} catch (IOException exception) {
				IOException failure = exception;
				synchronized (this) {
					// Storing the failure ends the thread. Readers then see it once the buffered
					// bytes are used up.
					this.error = failure;
					break;
				}
			}
		}

	}

	@ObfuscatedName("vs")
	@ObfuscatedSignature(
		signature = "(Lsd;I)I"
	)
	public static int availableOf(PipedInputBuffer pipe, int unused) throws IOException {
		if (pipe == null) {
			return pipe.getAvailable();
		}

		synchronized (pipe) {
			int available;
			if (pipe.readIndex <= pipe.writeIndex) {
				available = pipe.writeIndex - pipe.readIndex;
			} else {
				available = pipe.capacity - pipe.readIndex + pipe.writeIndex;
			}

			// As in read, the error is raised only when no buffered bytes remain.
			if (available <= 0 && pipe.error != null) {
				throw new IOException(pipe.error.toString());
			}

			pipe.notifyAll();
			return available;
		}
	}
}
