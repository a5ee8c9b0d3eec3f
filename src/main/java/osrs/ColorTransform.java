/*
 * Groups a scale vector, a rotation quaternion and a translation vector into one value. A new
 * transform starts with unit scale, and reset returns it to that state in place. Equality, hashing
 * and printing all go through the three parts together.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("qf")
public final class ColorTransform {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lqh;"
	)
	public PooledVector scale;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lqa;"
	)
	public Quaternion rotation;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lqh;"
	)
	public PooledVector translation;

	/**
	 * Each part comes from its own factory call, and scale starts at one on every axis.
	 */
	public ColorTransform() {
		this.scale = BitMasks.obtainVector(1.0F, 1.0F, 1.0F);
		this.rotation = Quaternion.obtain();
		this.translation = VectorPool.acquire();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)V",
		garbageValue = "-841889556"
	)
	public final void reset() {
		// Rotation, translation and scale are reset in place and are not replaced, so any outside
		// references to them stay valid; scale goes back to one on every axis, as in a new transform.
		this.rotation.setIdentity();
		this.translation.reset();
		this.scale.set(1.0F, 1.0F, 1.0F);
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (this == other) {
			return true;
		} else if (!(other instanceof ColorTransform)) {
			return false;
		} else {
			ColorTransform transform = (ColorTransform)other;
			// Equal only when rotation, translation and scale all match; the two vectors are
			// compared with sameAs, not equals.
			return this.rotation.equals(transform.rotation) && this.translation.sameAs(transform.translation) && this.scale.sameAs(transform.scale);
		}
	}

	@Override
	public final int hashCode() {
		// Hashes the same three parts that equals compares, in the same order, starting from 1
		// with factor 31.
		int result = 1;
		result = 31 * result + this.rotation.hashCode();
		result = 31 * result + this.translation.hashCode();
		result = 31 * result + this.scale.hashCode();
		return result;
	}

	@Override
	public final String toString() {
		// Prints as [rotation|translation|scale].
		return "[" + this.rotation.toString() + "|" + this.translation.toString() + "|" + this.scale.toString() + "]";
	}
}
