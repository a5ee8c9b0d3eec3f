/*
 * Round-trips numbers, smart values and strings through a buffer, checking byte order, field
 * widths and where reads leave the offset.
 */
package osrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BufferTest
{
	@Test
	public void valuesRoundTripBigEndian()
	{
		Buffer out = new Buffer(64);
		out.writeByte(200);
		out.writeShort(-2);
		out.writeMedium(0x123456);
		out.writeInt(0x89abcdef);
		out.writeLong(0xfedcba9876543210L);
		out.writeBytes(new byte[]{9, 8, 7}, 1, 2);
		// The medium starts at index 3, after the byte and the short, and its high byte comes
		// first.
		assertEquals(0x12, out.array[3]);

		Buffer in = new Buffer(out.array);
		assertEquals(200, in.readUByte());
		in.offset = 0;
		// The same byte 200 reads signed as 200 - 256 = -56.
		assertEquals(-56, in.readByte());
		assertEquals(-2, in.readShort());
		in.offset -= 2;
		assertEquals(65534, in.readUShort());
		assertEquals(0x123456, in.readMedium());
		assertEquals(0x89abcdef, in.readInt());
		assertEquals(0xfedcba9876543210L, in.readLong());
		byte[] bytes = new byte[3];
		in.readBytes(bytes, 1, 2);
		assertEquals(8, bytes[1]);
		assertEquals(7, bytes[2]);
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void smartsChangeWidthAtTheirBounds()
	{
		Buffer out = new Buffer(32);
		out.writeSmart(127);
		out.writeSmart(128);
		out.writeSmart(32767);
		out.writeShort(32767);
		out.writeInt(32768 | Integer.MIN_VALUE);

		Buffer in = new Buffer(out.array);
		assertEquals(127, in.readSmart());
		// 127 fits in one byte; 128 and up take two.
		assertEquals(1, in.offset);
		assertEquals(128, in.readSmart());
		assertEquals(32767, in.readSmart());
		assertEquals(32767, in.readLargeSmart());
		// The int with its top bit set is the four-byte form, which reads back with that bit
		// dropped.
		assertEquals(32768, in.readLargeSmart());
		assertEquals(out.offset, in.offset);
	}

	@Test
	public void stringsAreCp1252AndZeroEnded()
	{
		Buffer out = new Buffer(32);
		out.writeString("a\u20acb\u4e00");
		out.writeByte(0);
		out.writeString("");
		assertEquals((byte) 0x80, out.array[1]);

		Buffer in = new Buffer(out.array);
		// The euro sign is in CP1252 (byte 0x80) but the CJK character is not, so it comes back as
		// '?'.
		assertEquals("a\u20acb?", in.readString());
		assertNull(in.readNullableString());
		assertEquals("", in.readString());
		assertEquals(out.offset, in.offset);
	}
}
