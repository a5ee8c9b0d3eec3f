/*
 * Adapts a Socket to BufferedConnection. Incoming bytes pass through a PipedInputBuffer and
 * outgoing bytes through a PipeWriter, and each has its own thread, so read and write calls work
 * on memory buffers rather than on the socket. close shuts the writer, the socket and the reader
 * in that order and waits for both threads. handleReflectionRequest is a separate static helper
 * that answers one queued ReflectionCheck by writing its results into an outgoing Buffer.
 */
package osrs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("se")
public final class SocketConnection extends BufferedConnection {
	@ObfuscatedName("ay")
	private Socket socket;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lsd;"
	)
	private PipedInputBuffer pipe;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lsv;"
	)
	private PipeWriter writer;

	SocketConnection(Socket socket, int inputSize, int outputSize) throws IOException {
		this.socket = socket;
		// With a 30-second timeout, a socket read that gets no data for that long fails on the
		// pipe thread. The pipe stores that failure as its error. Disabling Nagle's algorithm
		// sends small writes at once, and the two 64 KiB sizes are requests to the operating
		// system.
		this.socket.setSoTimeout(30000);
		this.socket.setTcpNoDelay(true);
		this.socket.setReceiveBufferSize(65536);
		this.socket.setSendBufferSize(65536);
		this.pipe = new PipedInputBuffer(this.socket.getInputStream(), inputSize);
		this.writer = new PipeWriter(this.socket.getOutputStream(), outputSize);
	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "([BIIB)I", garbageValue = "72"
	)
	public final int read(byte[] bytes, int offset, int length) throws IOException {
		return this.pipe.read(bytes, offset, length);
	}

	@Override
	@ObfuscatedName("ae")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1821776179"
	)
	public final void close() {
		// The writer is flagged closed and woken, and close waits for its thread to end before the
		// socket is closed.
		PipeWriter currentWriter = this.writer;
		PipeWriter output = currentWriter;
		synchronized (currentWriter) {
			output.closed = true;
			output.notifyAll();
		}

		try {
			output.thread.join();
		} catch (InterruptedException ignored) {
		}

		try {
			this.socket.close();
		} catch (IOException ignored) {
		}

		PipedInputBuffer currentPipe = this.pipe;
		PipedInputBuffer input = currentPipe;
		synchronized (currentPipe) {
			// Setting an error, unless one is already stored, makes later reads throw once the
			// buffer is empty. It also lets run return as soon as it checks the error. The join
			// then waits for that thread.
			if (input.error == null) {
				input.error = new IOException("");
			}

			input.notifyAll();
		}

		try {
			input.thread.join();
		} catch (InterruptedException ignored) {
		}

	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(II)Z", garbageValue = "1264971006"
	)
	public final boolean hasAvailable(int count) throws IOException {
		return this.pipe.hasAvailable(count);
	}

	@Override
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "([BIIB)V", garbageValue = "-113"
	)
	public final void write(byte[] bytes, int offset, int length) throws IOException {
		PipeWriter currentWriter = this.writer;
		int count = length;
		int start = offset;
		byte[] data = bytes;
		PipeWriter output = currentWriter;
		// This uses the same bounds rule as read. The bytes are copied into the writer's ring
		// buffer under its monitor.
		if (count >= 0 && start >= 0 && count + start <= data.length) {
			synchronized (output) {
				if (output.error != null) {
					throw new IOException(output.error.toString());
				} else {
					int freeSpace;
					if (output.readIndex <= output.writeIndex) {
						// One slot is kept free here as well. Example: capacity 8, readIndex 2 and
						// writeIndex 5 leave 8 - 5 + 2 - 1 = 4 bytes of room.
						freeSpace = output.capacity - output.writeIndex + output.readIndex - 1;
					} else {
						freeSpace = output.readIndex - output.writeIndex - 1;
					}

					// write never waits for room. If the whole count does not fit, it throws and
					// copies nothing.
					if (freeSpace < count) {
						throw new IOException("");
					} else {
						if (count + output.writeIndex <= output.capacity) {
							System.arraycopy(data, start, output.buffer, output.writeIndex, count);
						} else {
							int firstPart = output.capacity - output.writeIndex;
							System.arraycopy(data, start, output.buffer, output.writeIndex, firstPart);
							System.arraycopy(data, firstPart + start, output.buffer, 0, count - firstPart);
						}

						output.writeIndex = (count + output.writeIndex) % output.capacity;
						// This wakes the writer thread so it can send the newly added bytes.
						output.notifyAll();
					}
				}
			}
		} else {
			throw new IOException();
		}
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "1363854656"
	)
	public final int readByte() throws IOException {
		return this.pipe.readByte();
	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(I)I", garbageValue = "-2125512046"
	)
	public final int available() throws IOException {
		return PipedInputBuffer.availableOf(this.pipe, -472463721);
	}

	@Override
	protected final void finalize() {
		this.close();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvv;B)V",
		garbageValue = "8"
	)
	public static void handleReflectionRequest(Buffer buffer) {
		// This takes the next pending check from PendingClocks.list. If there is none, nothing is
		// written.
		ReflectionCheck check = (ReflectionCheck)LinkedNodeList.nextFrom(PendingClocks.list, (HashNode)null);
		if (check != null) {
			// The starting offset is kept so that the trailing checksum covers the id and every
			// result.
			int startOffset = buffer.offset;
			buffer.writeInt(check.id);
			for(int index = 0; index < check.count; ++index) {
				// A nonzero preset error code is written as the entry's result, and its operation
				// is not run.
				if (check.errorCodes[index] != 0) {
					buffer.writeByte(check.errorCodes[index]);
				} else {
					try {
						ReflectionCheck current;
						// Operations 0 to 4 each write a status byte of 0 on success. Operations
						// 0, 2 and 4 follow it with an int. Any other operation value writes
						// nothing for that entry.
						if ((current = check).operations[index] == 0) {
							int value = net.runelite.a.a.a(current.fields[index], (Object)null);
							buffer.writeByte(0);
							buffer.writeInt(value);
						} else if (current.operations[index] == 1) {
							net.runelite.a.a.a(current.fields[index], (Object)null, current.intValues[index]);
							buffer.writeByte(0);
						} else if (current.operations[index] == 2) {
							int modifiers = current.fields[index].getModifiers();
							buffer.writeByte(0);
							buffer.writeInt(modifiers);
						} else if (current.operations[index] == 3) {
							Method method = current.methods[index];
							byte[][] serializedArguments = current.methodArguments[index];
							// Each argument is deserialized from its own byte array with
							// ObjectInputStream before the call.
							Object[] arguments = new Object[serializedArguments.length];

							for(int argumentIndex = 0; argumentIndex < serializedArguments.length; ++argumentIndex) {
								ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(serializedArguments[argumentIndex]));
								arguments[argumentIndex] = stream.readObject();
							}

							Object result = net.runelite.a.a.a(method, (Object)null, arguments);
							// Results are encoded by kind: null writes 0, a Number writes 1
							// followed by its long value, a String writes 2 followed by the text,
							// and anything else writes 4.
							if (result == null) {
								buffer.writeByte(0);
							} else if (result instanceof Number) {
								buffer.writeByte(1);
								long number = ((Number)result).longValue();
								buffer.writeLong(number);
							} else if (result instanceof String) {
								String text = (String)result;
								buffer.writeByte(2);
								buffer.writeString(text);
							} else {
								buffer.writeByte(4);
							}
						} else if (current.operations[index] == 4) {
							int methodModifiers = current.methods[index].getModifiers();
							buffer.writeByte(0);
							buffer.writeInt(methodModifiers);
						}
					} catch (ClassNotFoundException ex) {
						buffer.writeByte(-10);
					} catch (InvalidClassException ex) {
						buffer.writeByte(-11);
					} catch (StreamCorruptedException ex) {
						buffer.writeByte(-12);
					} catch (OptionalDataException ex) {
						buffer.writeByte(-13);
					} catch (IllegalAccessException ex) {
						buffer.writeByte(-14);
					} catch (IllegalArgumentException ex) {
						buffer.writeByte(-15);
					} catch (InvocationTargetException ex) {
						buffer.writeByte(-16);
					} catch (SecurityException ex) {
						buffer.writeByte(-17);
					} catch (IOException ex) {
						buffer.writeByte(-18);
					} catch (NullPointerException ex) {
						buffer.writeByte(-19);
					} catch (Exception ex) {
						buffer.writeByte(-20);
					} catch (Throwable ex) {
						buffer.writeByte(-21);
					}
				}
			}

			// The checksum runs over the bytes from startOffset to the current offset. Unlinking
			// the check afterwards means it is answered only once.
			buffer.writeInt(ByteChecksum.compute(buffer.array, startOffset, buffer.offset));
			HashNode.unlink(check);
		}
	}
}
