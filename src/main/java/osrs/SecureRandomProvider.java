/*
 * Starts building a SecureRandom on its own single-thread executor as soon as it is constructed;
 * getSecureRandom waits for that result.
 */
package osrs;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("dc")
public class SecureRandomProvider {
	@ObfuscatedName("ay")
	ExecutorService executor;
	@ObfuscatedName("bk")
	protected static boolean ready;
	@ObfuscatedName("ah")
	Future randomFuture;

	SecureRandomProvider() {
		this.executor = Executors.newSingleThreadExecutor();
		this.randomFuture = this.executor.submit(new SecureRandomTask());
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(I)Ljava/security/SecureRandom;",
		garbageValue = "-1713831444"
	)
	final SecureRandom getSecureRandom() {
		try {
			// Blocks until the task is done. Any failure, interruption included, returns a new
			// SecureRandomFactory.create() instance instead of the task's one.
			return (SecureRandom)this.randomFuture.get();
		} catch (Exception e) {
			return SecureRandomFactory.create();
		}
	}

	@ObfuscatedName("mo")
	@ObfuscatedSignature(
		signature = "(ZI)V",
		garbageValue = "901914060"
	)
	static void setClientFlag(boolean enabled) {
		client.clientFlag = enabled;
	}


	// A flag ClientState.resetGameState sets on a session reset (a holder under the name it calls).
	static boolean loaded;
}
