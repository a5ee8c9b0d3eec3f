/*
 * Checks that a key built from a buffer takes its type from the second byte and forms its text
 * key.
 */
package osrs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CacheKeyTest
{
	@Test
	public void readsMajorTypeAndNameIntoTheKey()
	{
		Buffer buffer = new Buffer(16);
		buffer.writeByte(10);
		buffer.writeByte(3);
		buffer.writeString("a");
		buffer.offset = 0;
		CacheKey key = new CacheKey(buffer);
		assertEquals(3, key.typeId);
		assertEquals("a3a", key.getKey());
	}
}
