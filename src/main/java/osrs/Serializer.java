/*
 * Declares a two-way mapping between a value and a Buffer: read decodes one value and write
 * encodes one.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("uj")
public interface Serializer {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lvy;I)Ljava/lang/Object;", garbageValue = "-95091658")
	Object read(Buffer buffer);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Ljava/lang/Object;Lvy;I)V", garbageValue = "-1394480464")
	void write(Object value, Buffer buffer);
}
