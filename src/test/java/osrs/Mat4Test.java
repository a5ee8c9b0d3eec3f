/*
 * Unit checks of Mat4: the order of multiply, inversion, building from a pose, the packed and raw
 * buffer forms, the obtain and release pool, and the CRC hash.
 */
package osrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.zip.CRC32;
import org.junit.Test;

public class Mat4Test
{
	private static float[] fields(Mat4 m)
	{
		return new float[]{m.m0, m.m1, m.m2, m.m3, m.m4, m.m5, m.m6, m.m7, m.m8, m.m9, m.m10, m.m11, m.m12, m.m13, m.m14, m.m15};
	}

	@Test
	public void multiplyAppliesThisFirstThenTheOther()
	{
		Mat4 move = new Mat4();
		// m12 holds the x translation, so move shifts by 1 along x.
		move.m12 = 1F;
		Mat4 scale = new Mat4();
		scale.setScale(2F, 1F, 1F);
		move.multiply(scale);
		float[] out = new float[4];
		move.transform(0F, 0F, 0F, out);
		// The origin moved to x 1 and then scaled by 2 ends at x 2, so move's own transform
		// applies before scale's; w stays 1.
		assertArrayEquals(new float[]{2F, 0F, 0F, 1F}, out, 0F);
	}

	@Test
	public void invertMatrixGivesTheInverse()
	{
		Mat4 m = new Mat4();
		m.m0 = 2F; m.m1 = 1F; m.m5 = 3F; m.m6 = 1F; m.m8 = 1F; m.m10 = 4F; m.m12 = 5F; m.m13 = 6F; m.m14 = 7F;
		Mat4 inverse = new Mat4(m);
		Mat4.invertMatrix(inverse, (short)0);
		m.multiply(inverse);
		// m times its inverse must equal the identity within 1e-5.
		assertArrayEquals(fields(new Mat4()), fields(m), 1e-5F);
	}

	@Test
	public void poseQuarterTurnAboutZMapsXOntoY()
	{
		ColorTransform pose = new ColorTransform();
		// w = z = sqrt(0.5) is a quarter turn about z, taking (1, 0, 0) to (0, 1, 0); adding the
		// translation (5, 6, 7) gives (5, 7, 7).
		pose.rotation.w = pose.rotation.z = (float)Math.sqrt(0.5D);
		pose.translation.setComponents(5F, 6F, 7F);
		Mat4 m = new Mat4();
		m.setFromPose(pose);
		assertArrayEquals(new float[]{5F, 7F, 7F}, new float[]{m.transformX(1F, 0F, 0F), Mat4.transformY(m, 1F, 0F, 0F, (byte)0), m.transformZ(1F, 0F, 0F)}, 1e-5F);
	}

	@Test
	public void packedFormReadsRotationsThenTranslation()
	{
		Buffer buffer = new Buffer(16);
		buffer.writeByte(64);
		buffer.writeByte(64);
		// Seven bytes in all; the last three, offset by 64, give the translation (5, 6, -7), and
		// the expected (5, 7, -7) is that translation plus (1, 0, 0) turned onto y.
		buffer.writeShort(49152 + 4096);
		buffer.writeByte(64 + 5);
		buffer.writeByte(64 + 6);
		buffer.writeByte(64 - 7);
		buffer.offset = 0;
		Mat4 m = new Mat4(buffer, true);
		// The packed form consumes exactly those seven bytes.
		assertEquals(7, buffer.offset);
		float[] out = new float[3];
		m.transform(1F, 0F, 0F, out);
		assertArrayEquals(new float[]{5F, 7F, -7F}, out, 1e-5F);
	}

	@Test
	public void rawFormReadsSixteenFloats()
	{
		Buffer buffer = new Buffer(64);
		for (int i = 0; i < 16; ++i)
		{
			// Each float is written as its int bits and read back in field order m0 to m15.
			buffer.writeInt(Float.floatToIntBits(i));
		}
		buffer.offset = 0;
		assertArrayEquals(new float[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, fields(new Mat4(buffer, false)), 0F);
	}

	@Test
	public void releasedMatrixComesBackAsIdentity()
	{
		Mat4 m = Mat4.obtain();
		m.zero();
		m.release();
		Mat4 again = Mat4.obtain();
		// The pool hands back the released instance, reset to identity though it was zeroed before
		// release.
		assertSame(m, again);
		assertEquals(Mat4.IDENTITY, again);
	}

	@Test
	public void hashIsTheCrcOfTheFirstBytes()
	{
		CRC32 crc = new CRC32();
		crc.update(new byte[]{1, 2, 3});
		// The length argument limits the CRC to the first 3 bytes.
		assertEquals((int)crc.getValue(), Mat4.hash(new byte[]{1, 2, 3, 4}, 3));
	}
}
