/*
 * Serializes strings through the Buffer's own readString and writeString.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ul")
final class StringSerializer implements Serializer {

	StringSerializer() {}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(Lvy;I)Ljava/lang/Object;", garbageValue = "-95091658")
	@Override
	public final Object read(Buffer buffer) {
		String string = buffer.readString();
		return string;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Ljava/lang/Object;Lvy;I)V", garbageValue = "-1394480464")
	@Override
	public final void write(Object string, Buffer buffer) {
		// The value is cast to String, so passing any other type throws ClassCastException.
		buffer.writeString((String)string);
	}
}
