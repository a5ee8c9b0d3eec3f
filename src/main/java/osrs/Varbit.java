package osrs;

/**
 * A varbit: bits startBit to endBit of varp baseVar, decoded from config group 14 (opcode 1:
 * ushort baseVar, ubyte startBit, ubyte endBit; 0 ends).
 */
public class Varbit extends AnimBase {

	// Decoded varbits by id.
	static LruCache cache = new LruCache(64);
	// The config archive they are read from.
	static CacheIndex archive;
	int baseVar;
	int startBit;
	int endBit;

	// The cached varbit, or a new one decoded (an id with no file gives baseVar 0, bits 0 to 0).
	static Varbit get(int id) {
		Varbit varbit;
		if ((varbit = (Varbit) cache.get(id)) != null) {
			return varbit;
		}

		// Group 14 holds the varbits, and the file id is the varbit id.
		byte[] data = archive.loadFileWithOverlay(14, id);
		varbit = new Varbit();
		if (data != null) {
			Buffer buffer = new Buffer(data);
			int opcode;
			// Any opcode other than 1 reads nothing and goes on to the next byte.
			while ((opcode = buffer.readUByte()) != 0) {
				if (opcode == 1) {
					varbit.baseVar = buffer.readUShort();
					varbit.startBit = buffer.readUByte();
					varbit.endBit = buffer.readUByte();
				}
			}
		}

		// The varbit is cached even when its file was missing, so that default is not loaded
		// again.
		cache.put(varbit, id);
		return varbit;
	}

	// The varbit's value: its bits of the varp's value (BitMasks.bufferA).
	static int getVarbit(int id) {
		Varbit varbit = get(id);
		// With startBit 3 and endBit 5, the varp is shifted right by 3 and masked with
		// bitMasks[2].
		return BitMasks.bufferA[varbit.baseVar] >> varbit.startBit & BitMasks.bitMasks[varbit.endBit - varbit.startBit];
	}
}
