/*
 * Represents a 4x4 float matrix in sixteen public fields and provides building, in-place
 * arithmetic, point transformation and angle extraction. Matrices are set from identity, a scale,
 * a quaternion pose, a Matrix3x4 or a Buffer stream. multiply, add, copy and invertMatrix then
 * change the receiver in place. Points go through transform, the per-axis
 * transformX/transformY/transformZ, or project, which also divides by the fourth-row result.
 * obtain and release share a static array of spare instances and both lock on that array; obtain
 * resets a reused instance to identity.
 */
package osrs;

import java.util.Objects;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qe")
public final class Mat4 {
	/**
	 * Free list of recycled matrices, where slots 0..poolSize-1 hold instances ready for obtain;
	 * the array also serves as the lock for both pool methods.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "[Lqe;")
	static Mat4[] pool;
	/**
	 * Built once in the static block by the no-arg constructor, so it has ones on the diagonal and
	 * zeros elsewhere.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "Lqe;")
	public static final Mat4 IDENTITY;
	/**
	 * Number of pooled instances; obtain decrements it and release increments it, each under the
	 * pool lock.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 2031211881)
	static int poolSize;
	/**
	 * Set to 100 in the static block before the array is sized from it; release keeps at most
	 * poolLimit - 1 = 99 instances.
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -1557335651)
	private static int poolLimit;
	/**
	 * transform multiplies x by m0..m3, y by m4..m7 and z by m8..m11, then adds m12..m15, so each
	 * group of four acts as one column and m12..m14 is the translation.
	 */
	@ObfuscatedName("zk")
	public float m8;
	@ObfuscatedName("yh")
	public float m7;
	@ObfuscatedName("xy")
	public float m10;
	@ObfuscatedName("yy")
	public float m9;
	@ObfuscatedName("yl")
	public float m14;
	@ObfuscatedName("wo")
	public float m15;
	@ObfuscatedName("ac")
	public float m5;
	@ObfuscatedName("ad")
	private float[] cache;
	@ObfuscatedName("al")
	public float m3;
	@ObfuscatedName("cv")
	public float m6;
	@ObfuscatedName("cz")
	public float m11;
	@ObfuscatedName("lt")
	public float m13;
	@ObfuscatedName("lz")
	public float m4;
	@ObfuscatedName("qj")
	public float m2;
	@ObfuscatedName("rr")
	public float m12;
	@ObfuscatedName("rw")
	public float m1;
	@ObfuscatedName("st")
	public float m0;

	@ObfuscatedName("ba")
	public static int hash(final byte[] bytes, final int length) {
		// Passes offset 0 and the given length straight to Crc.compute; no matrix state is read.
		return Crc.compute(bytes, 0, length);
	}

	@ObfuscatedName("fv")
	public static Mat4 obtain() {
		// Locking the shared array keeps a concurrent release from changing poolSize between the
		// emptiness check and the decrement.
		synchronized(Mat4.pool) {
			if(Mat4.poolSize == 0) {
				// A fresh instance already starts as identity from the constructor, so no reset is
				// needed here.
				return new Mat4();
			} else {
				Mat4 m = Mat4.pool[--Mat4.poolSize];
				// A recycled instance still holds whatever its last user left, so it is reset
				// before being handed out; e.g. with poolSize 3 this takes pool[2] and leaves
				// poolSize at 2.
				m.reset();
				return m;
			}
		}
	}

	@ObfuscatedName("kt")
	public static void invertMatrix(Mat4 src, short garbageValue) {
		if(src == null) { src.invert(); }
		// The reciprocal is taken once and multiplied into each cofactor; a determinant of 0 makes
		// it infinity, so entries become infinite, or NaN where a cofactor is 0.
		float det = 1F / determinant(src, -53543580);
		// All sixteen results go into locals first because every expression reads the original
		// entries, and writing fields as they were computed would feed new values into later ones.
		// For identity only m5*m10*m15 is nonzero here, so m0 stays 1.
		float m0 = (src.m7 * src.m9 * src.m14 + src.m13 * src.m11 * src.m6 + (src.m5 * src.m10 * src.m15 - src.m11 * src.m5 * src.m14 - src.m6 * src.m9 * src.m15) - src.m10 * src.m7 * src.m13) * det;
		float m1 = det * (src.m10 * -src.m1 * src.m15 + src.m14 * src.m1 * src.m11 + src.m15 * src.m9 * src.m2 - src.m11 * src.m2 * src.m13 - src.m14 * src.m3 * src.m9 + src.m3 * src.m10 * src.m13);
		float m2 = (src.m3 * src.m5 * src.m14 + src.m2 * src.m7 * src.m13 + (src.m15 * src.m6 * src.m1 - src.m7 * src.m1 * src.m14 - src.m15 * src.m2 * src.m5) - src.m3 * src.m6 * src.m13) * det;
		float m3 = (src.m6 * src.m3 * src.m9 + (src.m5 * src.m2 * src.m11 + -src.m1 * src.m6 * src.m11 + src.m7 * src.m1 * src.m10 - src.m7 * src.m2 * src.m9 - src.m10 * src.m3 * src.m5)) * det;
		float m4 = det * (src.m12 * src.m10 * src.m7 + (src.m8 * src.m6 * src.m15 + src.m4 * src.m11 * src.m14 + src.m15 * -src.m4 * src.m10 - src.m12 * src.m11 * src.m6 - src.m14 * src.m8 * src.m7));
		float m5 = (src.m12 * src.m2 * src.m11 + (src.m15 * src.m0 * src.m10 - src.m14 * src.m11 * src.m0 - src.m8 * src.m2 * src.m15) + src.m14 * src.m3 * src.m8 - src.m10 * src.m3 * src.m12) * det;
		float m6 = det * (src.m3 * src.m6 * src.m12 + (src.m2 * src.m4 * src.m15 + src.m15 * src.m6 * -src.m0 + src.m7 * src.m0 * src.m14 - src.m12 * src.m2 * src.m7 - src.m14 * src.m4 * src.m3));
		float m7 = det * (src.m4 * src.m3 * src.m10 + src.m8 * src.m7 * src.m2 + (src.m0 * src.m6 * src.m11 - src.m7 * src.m0 * src.m10 - src.m2 * src.m4 * src.m11) - src.m8 * src.m6 * src.m3);
		float m8 = det * (src.m5 * src.m11 * src.m12 + (src.m4 * src.m9 * src.m15 - src.m13 * src.m11 * src.m4 - src.m5 * src.m8 * src.m15) + src.m8 * src.m7 * src.m13 - src.m12 * src.m9 * src.m7);
		float m9 = det * (src.m12 * src.m9 * src.m3 + (src.m15 * src.m8 * src.m1 + src.m11 * src.m0 * src.m13 + src.m15 * -src.m0 * src.m9 - src.m1 * src.m11 * src.m12 - src.m3 * src.m8 * src.m13));
		float m10 = det * (src.m15 * src.m5 * src.m0 - src.m13 * src.m0 * src.m7 - src.m4 * src.m1 * src.m15 + src.m7 * src.m1 * src.m12 + src.m13 * src.m4 * src.m3 - src.m3 * src.m5 * src.m12);
		float m11 = det * (src.m11 * src.m1 * src.m4 + src.m5 * -src.m0 * src.m11 + src.m9 * src.m0 * src.m7 - src.m7 * src.m1 * src.m8 - src.m3 * src.m4 * src.m9 + src.m3 * src.m5 * src.m8);
		float m12 = (src.m14 * src.m5 * src.m8 + src.m10 * src.m4 * src.m13 + src.m9 * -src.m4 * src.m14 - src.m12 * src.m5 * src.m10 - src.m6 * src.m8 * src.m13 + src.m6 * src.m9 * src.m12) * det;
		float m13 = det * (src.m14 * src.m0 * src.m9 - src.m13 * src.m10 * src.m0 - src.m14 * src.m8 * src.m1 + src.m10 * src.m1 * src.m12 + src.m13 * src.m2 * src.m8 - src.m12 * src.m2 * src.m9);
		float m14 = (src.m5 * src.m2 * src.m12 + (src.m5 * -src.m0 * src.m14 + src.m13 * src.m0 * src.m6 + src.m14 * src.m4 * src.m1 - src.m12 * src.m1 * src.m6 - src.m2 * src.m4 * src.m13)) * det;
		float m15 = det * (src.m1 * src.m6 * src.m8 + (src.m10 * src.m0 * src.m5 - src.m0 * src.m6 * src.m9 - src.m10 * src.m4 * src.m1) + src.m9 * src.m2 * src.m4 - src.m2 * src.m5 * src.m8);
		src.m0 = m0;
		src.m1 = m1;
		src.m2 = m2;
		src.m3 = m3;
		src.m4 = m4;
		src.m5 = m5;
		src.m6 = m6;
		src.m7 = m7;
		src.m8 = m8;
		src.m9 = m9;
		src.m10 = m10;
		src.m11 = m11;
		src.m12 = m12;
		src.m13 = m13;
		src.m14 = m14;
		src.m15 = m15;
	}

	@ObfuscatedName("qr")
	public static float transformY(Mat4 src, float x, float y, float z, byte garbageValue) {
		// Same sum as out[1] in transform, for callers that need only the y coordinate; there is
		// no division by w.
		return z * src.m9 + src.m5 * y + src.m1 * x + src.m13;
	}

	@ObfuscatedName("rt")
	public static float[] toEulerAngles(Mat4 src, int garbageValue) {
		if(src == null) {
			float[] out;
			double cos;
			if(Math.abs(cos = Math.cos((out= new float[]{(float)(-Math.asin(src.m10)), 0F, 0F})[0])) > 0.005) {
				out[1] = (float)Math.atan2(src.m15, src.m11);
				out[2] = (float)Math.atan2(src.m10, src.m12);
			}
			else {
				out[1] = src.m11 < 0F?(float)Math.atan2(src.m7, src.m10):(float)(-Math.atan2(src.m7, src.m10));
				out[2] = 0F;
			}
			return out;
		}
		float[] out;
		double cos;
		// The first angle is -asin(m6), and its cosine tells whether the other two can be
		// separated; below 0.005, where |m6| is near 1, they cannot. If m6 drifts past ±1, asin
		// yields NaN, the comparison is false and the fallback runs. For identity m6 = 0, so all
		// three results are 0, the first being -0.0.
		if(Math.abs(cos = Math.cos((out= new float[]{(float)(-Math.asin(src.m6)), 0F, 0F})[0])) > 0.005) {
			out[1] = (float)Math.atan2(src.m2, src.m10);
			out[2] = (float)Math.atan2(src.m4, src.m5);
		}
		else {
			// In the near-degenerate case only a combined angle is recoverable, so it goes
			// entirely into out[1] with a sign chosen by m6, and out[2] is fixed at 0.
			out[1] = src.m6 < 0F?(float)Math.atan2(src.m1, src.m0):(float)(-Math.atan2(src.m1, src.m0));
			out[2] = 0F;
		}
		return out;
	}

	/**
	 * Only the diagonal is set; the other float fields default to 0, which gives identity.
	 */
	public Mat4() {
		this.m0 = 1F;
		this.m5 = 1F;
		this.m10 = 1F;
		this.m15 = 1F;
	}

	public Mat4(Mat4 src) {
		this.copy(src);
	}

	/**
	 * The flag picks the encoding. true reads three rotation angles and then three translation
	 * values, six packed values in that order. false reads sixteen raw float bit patterns in
	 * m0..m15 order.
	 */
	public Mat4(Buffer buffer, boolean serialized) {
		if(serialized) {
			if(!serialized) {
				float[] values = this.cache;
				Float.intBitsToFloat(buffer.readInt());
				throw new NullPointerException();
			}
			// Rotations are applied to a Matrix3x4 in X, Y, Z order, matching the stream order, so
			// reading the packed values in another order would mix up the axes.
			Matrix3x4 trans = new Matrix3x4();
			trans.rotateX(MemberRankKind.toFloat(buffer.readPackedValue())); // x
			trans.rotateY(MemberRankKind.toFloat(buffer.readPackedValue())); // y
			float angleZ = MemberRankKind.toFloat(buffer.readPackedValue()); // z
			// rotation about z, applied in place
			float cos = (float)Math.cos(angleZ);
			float sin = (float)Math.sin(angleZ);
			// Each first component is saved because it is overwritten before the second line of
			// its pair needs the old value; the second field is still unchanged when read. E.g.
			// with angle 0 (cos 1, sin 0) every field keeps its value.
			float old00 = trans.m00;
			float old10 = trans.m10;
			float old20 = trans.m20;
			float old30 = trans.m30;
			trans.m00 = old00 * cos - trans.m01 * sin;
			trans.m01 = cos * trans.m01 + old00 * sin;
			trans.m10 = old10 * cos - trans.m11 * sin;
			trans.m11 = sin * old10 + trans.m11 * cos;
			trans.m20 = cos * old20 - sin * trans.m21;
			trans.m21 = sin * old20 + trans.m21 * cos;
			trans.m30 = old30 * cos - trans.m31 * sin;
			trans.m31 = cos * trans.m31 + old30 * sin;
			// The three translation values go to translate as read, after all rotations, without
			// the toFloat conversion used for the angles.
			trans.translate(buffer.readPackedValue(), buffer.readPackedValue(), buffer.readPackedValue()); // translation
			this.setFromMatrix(trans);
		}
		else {
			// Each int is reinterpreted bit-for-bit as a float, so the stream order fixes the
			// element order.
			this.m0 = Float.intBitsToFloat(buffer.readInt());
			this.m1 = Float.intBitsToFloat(buffer.readInt());
			this.m2 = Float.intBitsToFloat(buffer.readInt());
			this.m3 = Float.intBitsToFloat(buffer.readInt());
			this.m4 = Float.intBitsToFloat(buffer.readInt());
			this.m5 = Float.intBitsToFloat(buffer.readInt());
			this.m6 = Float.intBitsToFloat(buffer.readInt());
			this.m7 = Float.intBitsToFloat(buffer.readInt());
			this.m8 = Float.intBitsToFloat(buffer.readInt());
			this.m9 = Float.intBitsToFloat(buffer.readInt());
			this.m10 = Float.intBitsToFloat(buffer.readInt());
			this.m11 = Float.intBitsToFloat(buffer.readInt());
			this.m12 = Float.intBitsToFloat(buffer.readInt());
			this.m13 = Float.intBitsToFloat(buffer.readInt());
			this.m14 = Float.intBitsToFloat(buffer.readInt());
			this.m15 = Float.intBitsToFloat(buffer.readInt());
		}
	}

	@ObfuscatedName("aa")
	public final void setFromMatrix(Matrix3x4 m) {
		// Each group of three Matrix3x4 fields becomes one group of four here (m00..m02 to m0..m2,
		// m30..m32 to the translation m12..m14). m3, m7 and m11 are set to 0 and m15 to 1, so
		// transform's w output is 1 for any point and project divides by 1.
		this.m0 = m.m00;
		this.m1 = m.m01;
		this.m2 = m.m02;
		this.m3 = 0.0F;
		this.m4 = m.m10;
		this.m5 = m.m11;
		this.m6 = m.m12;
		this.m7 = 0.0F;
		this.m8 = m.m20;
		this.m9 = m.m21;
		this.m10 = m.m22;
		this.m11 = 0.0F;
		this.m12 = m.m30;
		this.m13 = m.m31;
		this.m14 = m.m32;
		this.m15 = 1.0F;
	}

	@ObfuscatedName("ac")
	public final void setScale(float x, float y, float z) {
		// reset first clears the off-diagonal and translation entries; e.g. setScale(2,3,4) maps
		// (1,1,1) to (2,3,4), with m15 left at 1.
		this.reset();
		this.m0 = x;
		this.m5 = y;
		this.m10 = z;
	}

	@ObfuscatedName("ae")
	public final void zero() {
		// Unlike reset, this also clears m15, so the w from transform becomes 0 and project on
		// this matrix divides by zero, giving infinite or NaN coordinates.
		this.m0 = 0.0F;
		this.m1 = 0.0F;
		this.m2 = 0.0F;
		this.m3 = 0.0F;
		this.m4 = 0.0F;
		this.m5 = 0.0F;
		this.m6 = 0.0F;
		this.m7 = 0.0F;
		this.m8 = 0.0F;
		this.m9 = 0.0F;
		this.m10 = 0.0F;
		this.m11 = 0.0F;
		this.m12 = 0.0F;
		this.m13 = 0.0F;
		this.m14 = 0.0F;
		this.m15 = 0.0F;
	}

	@ObfuscatedName("ag")
	public final void transform(float x, float y, float z, float[] out) {
		// out must hold at least three elements, and the result is not divided by w; with
		// translation (1,2,3) and identity otherwise, (0,0,0) maps to (1,2,3).
		out[0] = z * this.m8 + x * this.m0 + this.m4 * y + this.m12;
		out[1] = this.m13 + z * this.m9 + y * this.m5 + this.m1 * x;
		out[2] = this.m6 * y + this.m2 * x + this.m10 * z + this.m14;
		// The w row is written only when the caller passed a fourth slot, so a length-3 array
		// receives the affine result alone.
		if(out.length > 3) { out[3] = this.m15 + this.m7 * y + x * this.m3 + this.m11 * z; }
	}

	@ObfuscatedName("ah")
	public final void release() {
		synchronized(pool) {
			// At most 99 instances are kept; at poolSize 99 the check fails and this matrix is
			// simply not stored. It is pushed without a reset, since obtain resets on the way out.
			if(poolSize < poolLimit - 1) {
				// The pre-increment stores at the new size minus one, which is the old poolSize
				// index.
				pool[++poolSize - 1] = this;
			}
		}
	}

	@ObfuscatedName("ai")
	public final float transformX(float x, float y, float z) {
		// Same sum as out[0] in transform, with no division by w.
		return z * this.m8 + this.m0 * x + y * this.m4 + this.m12;
	}

	@ObfuscatedName("ak")
	private float cofactorDeterminant() {
		return this.m0 * this.m6 * this.m3 * this.m13 + this.m7 * this.m1 * this.m2 * this.m7 + this.m8 * this.m9 * this.m0 * this.m5 + (this.m1 * this.m7 * this.m12 * this.m9 + (this.m4 * this.m11 * this.m1 * this.m1 + this.m13 * this.m3 * this.m0 * this.m10 + (this.m5 * this.m5 * this.m4 * this.m9 - this.m3 * this.m1 * this.m3 * this.m6 - this.m9 * this.m7 * this.m11 * this.m3) + this.m10 * this.m2 * this.m5 * this.m8 - this.m15 * this.m1 * this.m5 * this.m6 - this.m14 * this.m5 * this.m15 * this.m0 + this.m9 * this.m1 * this.m1 * this.m5 - this.m14 * this.m10 * this.m6 * this.m7 - this.m8 * this.m11 * this.m9 * this.m1) + this.m2 * this.m15 * this.m10 * this.m1 - this.m14 * this.m12 * this.m9 * this.m8 - this.m11 * this.m15 * this.m10 * this.m5) - this.m10 * this.m11 * this.m2 * this.m1 - this.m4 * this.m11 * this.m12 * this.m1 + this.m5 * this.m8 * this.m5 * this.m9 - this.m14 * this.m1 * this.m7 * this.m7 - this.m13 * this.m1 * this.m14 * this.m11 + this.m2 * this.m2 * this.m11 * this.m14;
	}

	@ObfuscatedName("al")
	private void invert() {
		float det = 1F / determinant(this, -53543580);
		float m0 = (this.m15 * this.m8 * this.m6 + this.m8 * this.m3 * this.m4 + (this.m6 * this.m1 * this.m12 - this.m11 * this.m0 * this.m6 - this.m10 * this.m6 * this.m6) - this.m12 * this.m2 * this.m6) * det;
		float m1 = det * (this.m2 * -this.m15 * this.m3 + this.m4 * this.m15 * this.m2 + this.m1 * this.m7 * this.m13 - this.m10 * this.m9 * this.m10 - this.m14 * this.m7 * this.m6 + this.m0 * this.m8 * this.m0);
		float m2 = (this.m13 * this.m6 * this.m3 + this.m14 * this.m3 * this.m0 + (this.m11 * this.m7 * this.m12 - this.m14 * this.m10 * this.m2 - this.m4 * this.m14 * this.m14) - this.m10 * this.m6 * this.m5) * det;
		float m3 = (this.m8 * this.m12 * this.m3 + (this.m5 * this.m12 * this.m5 + -this.m1 * this.m5 * this.m10 + this.m1 * this.m12 * this.m13 - this.m12 * this.m10 * this.m8 - this.m2 * this.m0 * this.m9)) * det;
		float m4 = det * (this.m12 * this.m5 * this.m12 + (this.m8 * this.m1 * this.m8 + this.m4 * this.m11 * this.m14 + this.m12 * -this.m15 * this.m11 - this.m11 * this.m3 * this.m7 - this.m0 * this.m0 * this.m12));
		float m5 = (this.m15 * this.m13 * this.m14 + (this.m4 * this.m10 * this.m10 - this.m11 * this.m11 * this.m2 - this.m7 * this.m12 * this.m12) + this.m10 * this.m7 * this.m10 - this.m1 * this.m0 * this.m7) * det;
		float m6 = det * (this.m5 * this.m14 * this.m9 + (this.m4 * this.m7 * this.m5 + this.m10 * this.m12 * -this.m0 + this.m8 * this.m0 * this.m14 - this.m9 * this.m15 * this.m11 - this.m7 * this.m15 * this.m12));
		float m7 = det * (this.m11 * this.m13 * this.m9 + this.m2 * this.m8 * this.m3 + (this.m6 * this.m11 * this.m15 - this.m2 * this.m5 * this.m5 - this.m6 * this.m0 * this.m8) - this.m7 * this.m14 * this.m14);
		float m8 = det * (this.m2 * this.m9 * this.m10 + (this.m10 * this.m7 * this.m3 - this.m8 * this.m11 * this.m12 - this.m10 * this.m13 * this.m2) + this.m2 * this.m2 * this.m9 - this.m14 * this.m5 * this.m15);
		float m9 = det * (this.m8 * this.m1 * this.m7 + (this.m7 * this.m1 * this.m5 + this.m2 * this.m8 * this.m10 + this.m15 * -this.m10 * this.m15 - this.m6 * this.m9 * this.m2 - this.m9 * this.m3 * this.m15));
		float m10 = det * (this.m7 * this.m0 * this.m1 - this.m14 * this.m0 * this.m7 - this.m0 * this.m12 * this.m1 + this.m4 * this.m6 * this.m6 + this.m5 * this.m4 * this.m9 - this.m0 * this.m0 * this.m6);
		float m11 = det * (this.m9 * this.m7 * this.m1 + this.m4 * -this.m8 * this.m9 + this.m4 * this.m5 * this.m1 - this.m5 * this.m12 * this.m13 - this.m4 * this.m7 * this.m4 + this.m6 * this.m4 * this.m4);
		float m12 = (this.m6 * this.m0 * this.m9 + this.m3 * this.m8 * this.m13 + this.m13 * -this.m0 * this.m13 - this.m4 * this.m8 * this.m13 - this.m12 * this.m8 * this.m15 + this.m8 * this.m14 * this.m14) * det;
		float m13 = det * (this.m12 * this.m3 * this.m0 - this.m5 * this.m12 * this.m6 - this.m1 * this.m5 * this.m11 + this.m2 * this.m11 * this.m10 + this.m13 * this.m14 * this.m7 - this.m3 * this.m8 * this.m13);
		float m14 = (this.m4 * this.m2 * this.m11 + (this.m2 * -this.m14 * this.m12 + this.m2 * this.m14 * this.m11 + this.m4 * this.m12 * this.m4 - this.m15 * this.m7 * this.m6 - this.m14 * this.m13 * this.m9)) * det;
		float m15 = det * (this.m10 * this.m2 * this.m11 + (this.m14 * this.m5 * this.m11 - this.m1 * this.m7 * this.m14 - this.m9 * this.m5 * this.m0) + this.m2 * this.m9 * this.m7 - this.m2 * this.m15 * this.m9);
		this.m12 = m0;
		this.m2 = m1;
		this.m15 = m2;
		this.m2 = m3;
		this.m11 = m4;
		this.m10 = m5;
		this.m7 = m6;
		this.m1 = m7;
		this.m4 = m8;
		this.m1 = m9;
		this.m2 = m10;
		this.m12 = m11;
		this.m0 = m12;
		this.m14 = m13;
		this.m14 = m14;
		this.m5 = m15;
	}

	@ObfuscatedName("am")
	public final float transformZ(float x, float y, float z) {
		// Same sum as out[2] in transform, with no division by w.
		return this.m6 * y + x * this.m2 + z * this.m10 + this.m14;
	}

	@ObfuscatedName("an")
	final void reset() {
		// Identity has ones on m0, m5, m10 and m15; obtain and setScale rely on every other entry
		// being cleared here.
		this.m0 = 1.0F;
		this.m1 = 0.0F;
		this.m2 = 0.0F;
		this.m3 = 0.0F;
		this.m4 = 0.0F;
		this.m5 = 1.0F;
		this.m6 = 0.0F;
		this.m7 = 0.0F;
		this.m8 = 0.0F;
		this.m9 = 0.0F;
		this.m10 = 1.0F;
		this.m11 = 0.0F;
		this.m12 = 0.0F;
		this.m13 = 0.0F;
		this.m14 = 0.0F;
		this.m15 = 1.0F;
	}

	@ObfuscatedName("aq")
	public final void setFromPose(ColorTransform pose) {
		// Pairwise products of the quaternion components, each used more than once below. They are
		// not normalised, so a quaternion of squared length s scales the rotation part by s.
		float q00 = pose.rotation.w * pose.rotation.w;
		float q01 = pose.rotation.w * pose.rotation.x;
		float q02 = pose.rotation.y * pose.rotation.w;
		float q03 = pose.rotation.z * pose.rotation.w;
		float q11 = pose.rotation.x * pose.rotation.x;
		float q12 = pose.rotation.y * pose.rotation.x;
		float q13 = pose.rotation.z * pose.rotation.x;
		float q22 = pose.rotation.y * pose.rotation.y;
		float q23 = pose.rotation.z * pose.rotation.y;
		float q33 = pose.rotation.z * pose.rotation.z;
		// Quaternion-to-rotation terms laid out as columns; e.g. w = z = 0.7071 gives m0 = 0, m1 =
		// 1, m4 = -1, m5 = 0 and m10 = 1, so transform maps (1,0,0) to (0,1,0).
		this.m0 = q00 + q11 - q33 - q22;
		this.m1 = q03 + q12 + q03 + q12;
		this.m2 = q13 - q02 - q02 + q13;
		this.m4 = q12 - q03 - q03 + q12;
		this.m5 = q00 + q22 - q11 - q33;
		this.m6 = q23 + q23 + q01 + q01;
		this.m8 = q13 + q13 + q02 + q02;
		this.m9 = q23 - q01 - q01 + q23;
		this.m10 = q00 + q33 - q22 - q11;
		// The w row is forced to (0,0,0,1), so project's divisor is 1.
		this.m11 = 0.0F;
		this.m7 = 0.0F;
		this.m3 = 0.0F;
		// The translation goes into m12..m14, where transform adds it after the rotation.
		this.m12 = pose.translation.x;
		this.m13 = pose.translation.y;
		this.m14 = pose.translation.z;
		this.m15 = 1.0F;
	}

	@ObfuscatedName("as")
	public final void multiply(Mat4 m) {
		// Each entry is a four-term dot product that gives this×m in index order; under transform,
		// points go through this first and then m. Example: this = translate(1,2,3) and m = scale
		// 2 gives m12 = 1*2 = 2, i.e. translate then scale. All sixteen are computed before any
		// field changes, so m may be this itself.
		float m0 = m.m0 * this.m0 + m.m4 * this.m1 + m.m8 * this.m2 + this.m3 * m.m12;
		float m1 = this.m3 * m.m13 + m.m5 * this.m1 + m.m1 * this.m0 + m.m9 * this.m2;
		float m2 = this.m2 * m.m10 + m.m2 * this.m0 + this.m1 * m.m6 + this.m3 * m.m14;
		float m3 = this.m3 * m.m15 + this.m2 * m.m11 + m.m7 * this.m1 + m.m3 * this.m0;
		float m4 = this.m5 * m.m4 + m.m0 * this.m4 + this.m6 * m.m8 + this.m7 * m.m12;
		float m5 = this.m4 * m.m1 + this.m5 * m.m5 + this.m6 * m.m9 + this.m7 * m.m13;
		float m6 = m.m14 * this.m7 + m.m10 * this.m6 + this.m4 * m.m2 + this.m5 * m.m6;
		float m7 = m.m15 * this.m7 + m.m3 * this.m4 + m.m7 * this.m5 + m.m11 * this.m6;
		float m8 = this.m8 * m.m0 + m.m4 * this.m9 + this.m10 * m.m8 + this.m11 * m.m12;
		float m9 = this.m8 * m.m1 + this.m9 * m.m5 + m.m9 * this.m10 + m.m13 * this.m11;
		float m10 = this.m8 * m.m2 + this.m9 * m.m6 + this.m10 * m.m10 + this.m11 * m.m14;
		float m11 = this.m10 * m.m11 + this.m9 * m.m7 + m.m3 * this.m8 + this.m11 * m.m15;
		float m12 = this.m12 * m.m0 + this.m13 * m.m4 + this.m14 * m.m8 + this.m15 * m.m12;
		float m13 = this.m13 * m.m5 + this.m12 * m.m1 + this.m14 * m.m9 + m.m13 * this.m15;
		float m14 = m.m14 * this.m15 + this.m12 * m.m2 + this.m13 * m.m6 + this.m14 * m.m10;
		float m15 = m.m3 * this.m12 + m.m7 * this.m13 + m.m11 * this.m14 + m.m15 * this.m15;
		this.m0 = m0;
		this.m1 = m1;
		this.m2 = m2;
		this.m3 = m3;
		this.m4 = m4;
		this.m5 = m5;
		this.m6 = m6;
		this.m7 = m7;
		this.m8 = m8;
		this.m9 = m9;
		this.m10 = m10;
		this.m11 = m11;
		this.m12 = m12;
		this.m13 = m13;
		this.m14 = m14;
		this.m15 = m15;
	}

	@ObfuscatedName("au")
	public final void add(Mat4 m) {
		// Element-wise sum; if m is this, every entry doubles.
		this.m0 += m.m0;
		this.m1 += m.m1;
		this.m2 += m.m2;
		this.m3 += m.m3;
		this.m4 += m.m4;
		this.m5 += m.m5;
		this.m6 += m.m6;
		this.m7 += m.m7;
		this.m8 += m.m8;
		this.m9 += m.m9;
		this.m10 += m.m10;
		this.m11 += m.m11;
		this.m12 += m.m12;
		this.m13 += m.m13;
		this.m14 += m.m14;
		this.m15 += m.m15;
	}

	@ObfuscatedName("aw")
	public final PooledVector project(float x, float y, float z) {
		// all three coordinates are used, as in transform
		float cz = 1F / (x * this.m3 + this.m7 * y + z * this.m11 + this.m15);
		// Each coordinate is the affine sum from transform scaled by 1/w and returned in a newly
		// constructed PooledVector; e.g. identity returns (x,y,z) unchanged.
		return new PooledVector(cz * (y * this.m4 + this.m0 * x + this.m8 * z + this.m12), (this.m13 + this.m9 * z + this.m5 * y + x * this.m1) * cz, cz * (this.m14 + y * this.m6 + this.m2 * x + z * this.m10));
	}

	@ObfuscatedName("ax")
	public final void copy(Mat4 m) {
		// Field-by-field copy; the Mat4(Mat4) constructor relies on it to clone an existing
		// matrix.
		this.m0 = m.m0;
		this.m1 = m.m1;
		this.m2 = m.m2;
		this.m3 = m.m3;
		this.m4 = m.m4;
		this.m5 = m.m5;
		this.m6 = m.m6;
		this.m7 = m.m7;
		this.m8 = m.m8;
		this.m9 = m.m9;
		this.m10 = m.m10;
		this.m11 = m.m11;
		this.m12 = m.m12;
		this.m13 = m.m13;
		this.m14 = m.m14;
		this.m15 = m.m15;
	}

	@ObfuscatedName("tm")
	private static float determinant(Mat4 src, int garbageValue) {
		if(src == null) { src.cofactorDeterminant(); }
		// Sums 24 signed products of four entries each; invertMatrix divides by this value. For
		// identity only m15*m10*m5*m0 is nonzero, giving 1.
		return src.m3 * src.m5 * src.m8 * src.m14 + src.m7 * src.m2 * src.m8 * src.m13 + src.m5 * src.m2 * src.m11 * src.m12 + (src.m12 * src.m7 * src.m1 * src.m10 + (src.m8 * src.m6 * src.m1 * src.m15 + src.m13 * src.m11 * src.m6 * src.m0 + (src.m15 * src.m10 * src.m5 * src.m0 - src.m14 * src.m11 * src.m5 * src.m0 - src.m6 * src.m0 * src.m9 * src.m15) + src.m0 * src.m7 * src.m9 * src.m14 - src.m0 * src.m7 * src.m10 * src.m13 - src.m10 * src.m1 * src.m4 * src.m15 + src.m14 * src.m4 * src.m1 * src.m11 - src.m11 * src.m1 * src.m6 * src.m12 - src.m8 * src.m1 * src.m7 * src.m14) + src.m15 * src.m4 * src.m2 * src.m9 - src.m13 * src.m4 * src.m2 * src.m11 - src.m8 * src.m5 * src.m2 * src.m15) - src.m9 * src.m2 * src.m7 * src.m12 - src.m3 * src.m4 * src.m9 * src.m14 + src.m4 * src.m3 * src.m10 * src.m13 - src.m10 * src.m3 * src.m5 * src.m12 - src.m13 * src.m6 * src.m3 * src.m8 + src.m12 * src.m9 * src.m3 * src.m6;
	}

	@Override
	public final String toString() {
		// Lists all sixteen entries in field order m0..m15.
		return "Mat4{m0=" + this.m0 + ", m1=" + this.m1 + ", m2=" + this.m2 + ", m3=" + this.m3 + ", m4=" + this.m4 + ", m5=" + this.m5 + ", m6=" + this.m6 + ", m7=" + this.m7 + ", m8=" + this.m8 + ", m9=" + this.m9 + ", m10=" + this.m10 + ", m11=" + this.m11 + ", m12=" + this.m12 + ", m13=" + this.m13 + ", m14=" + this.m14 + ", m15=" + this.m15 + "}";
	}

	@Override
	public final boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(obj != null && this.getClass() == obj.getClass()) {
			Mat4 mat = (Mat4) obj;
			// Float.compare is used rather than ==, so NaN entries count as equal and 0.0 differs
			// from -0.0; this matches hashCode, which hashes the boxed Floats.
			return Float.compare(mat.m0, this.m0) != 0 ? false : (Float.compare(mat.m1, this.m1) != 0 ? false : (Float.compare(mat.m2, this.m2) != 0 ? false : (Float.compare(mat.m3, this.m3) != 0 ? false : (Float.compare(mat.m4, this.m4) != 0 ? false : (Float.compare(mat.m5, this.m5) != 0 ? false : (Float.compare(mat.m6, this.m6) != 0 ? false : (Float.compare(mat.m7, this.m7) != 0 ? false : (Float.compare(mat.m8, this.m8) != 0 ? false : (Float.compare(mat.m9, this.m9) != 0 ? false : (Float.compare(mat.m10, this.m10) != 0 ? false : (Float.compare(mat.m11, this.m11) != 0 ? false : (Float.compare(mat.m12, this.m12) != 0 ? false : (Float.compare(mat.m13, this.m13) != 0 ? false : (Float.compare(mat.m14, this.m14) != 0 ? false : Float.compare(mat.m15, this.m15) == 0))))))))))))));
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Boxing each entry uses Float.hashCode, whose bit-based equality agrees with the
		// Float.compare checks in equals.
		return Objects.hash(new Object[]{Float.valueOf(this.m0), Float.valueOf(this.m1), Float.valueOf(this.m2), Float.valueOf(this.m3), Float.valueOf(this.m4), Float.valueOf(this.m5), Float.valueOf(this.m6), Float.valueOf(this.m7), Float.valueOf(this.m8), Float.valueOf(this.m9), Float.valueOf(this.m10), Float.valueOf(this.m11), Float.valueOf(this.m12), Float.valueOf(this.m13), Float.valueOf(this.m14), Float.valueOf(this.m15)});
	}

	static {
		Mat4.pool = new Mat4[0];
		// poolLimit must be assigned before the array is sized from it; the empty array from the
		// line above is replaced at once.
		Mat4.poolLimit = 100;
		Mat4.pool = new Mat4[poolLimit];
		Mat4.poolSize = 0;
		// Created last, after the pool exists, through the constructor that sets the diagonal to
		// 1.
		IDENTITY = new Mat4();
	}


	/** Copies m into this (copy), by the name MayaAnimation calls. */
	public final void set(Mat4 m) {
		this.copy(m);
	}
}
