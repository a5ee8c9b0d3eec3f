/*
 * Hands out vectors from the shared PooledVector pool while holding a lock on the pool array, and
 * creates a new vector when the pool is empty.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lp")
public final class VectorPool {

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)Lqh;", garbageValue = "-873555905")
	static PooledVector acquire() {
		synchronized(PooledVector.pool) {
			if (PooledVector.poolSize == 0) {
				return new PooledVector();
			} else {
				PooledVector vector = PooledVector.pool[--PooledVector.poolSize];
				// Reused vectors are zeroed so the caller never sees old coordinates.
				vector.x = 0.0F;
				vector.y = 0.0F;
				vector.z = 0.0F;
				return PooledVector.pool[PooledVector.poolSize];
			}
		}
	}
}
