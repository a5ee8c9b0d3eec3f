/*
 * Writes an id and its data to the same index of a WidgetDef's parallel entryIds and entryData
 * arrays, throwing RuntimeException if entryIds is null.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("pp")
public final class DataWriter {
	@ObfuscatedName("au")
	@ObfuscatedSignature(signature = "(Lna;IIIS)V", garbageValue = "30618")
	static final void setTileEntry(WidgetDef def, int index, int id, int data) {
		if (def.entryIds == null) {
			throw new RuntimeException();
		} else {
			def.entryIds[index] = id;
			def.entryData[index] = data;
		}
	}
}
