package osrs;

/**
 * Stores Integers as the Buffer's four-byte int. write casts, so a non-Integer value throws
 * ClassCastException.
 */
final class IntegerSerializer implements Serializer {

	IntegerSerializer() {}

	@Override
	public final Object read(Buffer buffer) {
		return buffer.readInt();
	}

	@Override
	public final void write(Object value, Buffer buffer) {
		// Unboxing means a null value throws NullPointerException before anything is written.
		buffer.writeInt((Integer)value);
	}
}
