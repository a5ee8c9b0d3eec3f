/*
 * Produces SHA-256 hashes of a string followed by the lower-case hex form of a long, reusing one
 * MessageDigest made at construction. Example: text "ab" with value 255 hashes the UTF-8 bytes of
 * "abff".
 */
package osrs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("an")
public final class HashDigest {
	@ObfuscatedName("ay")
	private MessageDigest digest;

	@ObfuscatedSignature(signature = "(Lat;)V")
	HashDigest() {
		this.digest = createDigest(this);
	}

	@ObfuscatedName("ak")
	final byte[] computeHash(String text, long value) {
		StringBuilder builder = new StringBuilder();
		builder.append(text).append(Long.toHexString(value));
		// reset discards any earlier input, so each call hashes only its own string.
		this.digest.reset();

		try {
			this.digest.update(builder.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return this.digest.digest();
	}

	@ObfuscatedName("bt")
	@ObfuscatedSignature(signature = "(Lan;)Ljava/security/MessageDigest;")
	private static MessageDigest createDigest(HashDigest owner) {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If SHA-256 is not available, the digest field is left null.
			return null;
		}
	}
}
