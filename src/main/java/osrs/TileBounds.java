/*
 * Holds minimum and maximum X and Y bounds, with a constructor that copies all four from another
 * instance. It also has a static loader that returns a cached ObjectDefinition or loads
 * loadFileWithOverlay(8, id), passes each opcode to ObjectDefinition.decode until a 0, and caches
 * the result by id even when no data came back.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hd")
public final class TileBounds {

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue=-396954475)
	int minX;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue=507587089)
	int minY;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue=-1397898627)
	int maxX;
	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue=-411226141)
	int maxY;

	TileBounds() {
	}

	@ObfuscatedSignature(signature="(Lhd;)V")
	TileBounds(TileBounds other) {
		maxX = other.maxX;
		minX = other.minX;
		maxY = other.maxY;
		minY = other.minY;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature="(II)Ljr;", garbageValue="-678648084")
	public static ObjectDefinition loadObjectDefinition(int id) {
		ObjectDefinition cached;
		if ((cached = (ObjectDefinition) ObjectDefinition.cache.get(id)) != null) {
			return cached;
		} else {
			// get and decode definition
			byte[] data = ObjectDefinition.archive.loadFileWithOverlay(8, id);
			ObjectDefinition def = new ObjectDefinition();
			if (data != null) {
				Buffer buffer = new Buffer(data);
				ObjectDefinition target = def;
				int opcode;
				while ((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
					// The loop reads the next opcode byte straight after decode returns, so decode
					// must consume exactly that opcode's data.
					ObjectDefinition.decode(target, buffer, opcode);
				}
			}
			ObjectDefinition.cache.put(def, id);
			return def;
		}
	}
}
