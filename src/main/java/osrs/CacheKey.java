/*
 * Reads a record from a Buffer as two unsigned bytes and a string, and builds a text key from the
 * two numbers in hex followed by the string.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("at")
public final class CacheKey {

	@ObfuscatedName("ah")
	final int typeId;
	@ObfuscatedName("ay")
	private int major;
	@ObfuscatedName("az")
	private String name;


	@ObfuscatedSignature(signature="(Lvy;)V")
	CacheKey(Buffer buffer) {
		this(buffer.readUByte(), buffer.readUByte(), buffer.readString());
	}

	private CacheKey(int major, int typeId, String name) {
		this.major = major;
		this.typeId = typeId;
		this.name = name;
	}

	@ObfuscatedName("az")
	final String getKey() {
		// With major 10, typeId 255 and name "x", the key is "a" + "ff" + "x" = "afffx".
		return Integer.toHexString(major) + Integer.toHexString(typeId) + name;
	}
}
