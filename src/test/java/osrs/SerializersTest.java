/*
 * Round-trips strings through StringSerializer and a Buffer, and checks that a value of another
 * type is rejected with a cast failure.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerializersTest
{
	@Test
	public void stringsRoundTripThroughABuffer()
	{
		Serializer serializer = new StringSerializer();
		Buffer buffer = new Buffer(16);
		serializer.write("Hello", buffer);
		serializer.write("", buffer);
		// Each string takes its length plus one byte: 5 + 1 for "Hello" and 0 + 1 for the empty
		// string, 7 in all.
		assertEquals(7, buffer.offset);
		buffer.offset = 0;
		assertEquals("Hello", serializer.read(buffer));
		assertEquals("", serializer.read(buffer));
		assertEquals(7, buffer.offset);
	}

	@Test(expected = ClassCastException.class)
	public void writingAValueOfAnotherTypeThrows()
	{
		// Passing an Integer where a String is expected throws ClassCastException.
		new StringSerializer().write(Integer.valueOf(5), new Buffer(16));
	}
}
