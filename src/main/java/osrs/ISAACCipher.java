package osrs;

/**
 * Holds the Quaternion pool's take under the name Quaternion calls (not the stream cipher, which
 * is StreamCipher).
 */
public final class ISAACCipher {

	// Takes a Quaternion from its pool, reset to the identity, or makes a new one when the pool is
	// empty.
	static Quaternion obtainQuaternion() {
		// The lock is the pool array itself, so any other code that changes the pool must hold the
		// same lock.
		synchronized(Quaternion.pool) {
			if (Quaternion.poolCount == 0) {
				return new Quaternion();
			} else {
				// This decrements first, so it takes the last filled slot. The object also stays
				// in the array, beyond poolCount.
				Quaternion.pool[--Quaternion.poolCount].setIdentity();
				return Quaternion.pool[Quaternion.poolCount];
			}
		}
	}
}
