package osrs;

/**
 * Stores Longs as the Buffer's eight-byte long. write casts, so a non-Long value throws
 * ClassCastException.
 */
final class LongSerializer implements Serializer {

	LongSerializer() {}

	@Override
	public final Object read(Buffer buffer) {
		return buffer.readLong();
	}

	@Override
	public final void write(Object value, Buffer buffer) {
		// Unboxing a null value throws NullPointerException before anything is written.
		buffer.writeLong((Long)value);
	}
}
