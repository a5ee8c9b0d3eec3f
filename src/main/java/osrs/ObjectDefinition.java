package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;

/**
 * A definition of key/value parameters that scripts look up (NodeRef's 3400 ops): the first count
 * keys map to the values, and the defaults apply to a key that is not listed.
 */
@ObfuscatedName("jr")
public class ObjectDefinition extends AnimBase {

	// The type code and value kind a lookup must match (kind 115 holds strings).
	char typeCode;
	char kind;
	// How many keys are listed, the keys, and their string or int values.
	int count;
	int[] keys;
	String[] stringValues;
	int[] intValues;
	// The values for a key that is not listed.
	String defaultString;
	@ObfuscatedGetter(intValue = -592889597)
	int defaultInt;

	// Decoded definitions by id (TileBounds.loadObjectDefinition).
	static LruCache cache = new LruCache(64);


   // The user hash script op 1151 puts into remote content urls (-1 when none; nothing sets it yet).
   static long userHash = -1L;

   static long getUserHash() {
      return userHash;
   }

	// The config archive the definitions are read from, group 8 (TileBounds.loadObjectDefinition); set at start.
	static CacheIndex archive;
	/**
	 * Reads one opcode's field: 1 and 2 the type code and kind, 3 and 4 the default string and
	 * int, 5 and 6 the keys with their string or int values.
	 */
	static void decode(ObjectDefinition def, Buffer buffer, int opcode) {
		if (opcode == 1) {
			// It is read as an unsigned byte, so the code is 0 to 255.
			def.typeCode = (char) buffer.readUByte();
		} else if (opcode == 2) {
			def.kind = (char) buffer.readUByte();
		} else if (opcode == 3) {
			def.defaultString = buffer.readString();
		} else if (opcode == 4) {
			// The field holds the read int times 411171243 with wrapping, not the raw value, so
			// read it through the same factor.
			def.defaultInt = buffer.readInt() * 411171243;
		} else if (opcode == 5 || opcode == 6) {
			// The count is unsigned, 0 to 65535. Opcodes 5 and 6 both replace keys.
			def.count = buffer.readUShort();
			def.keys = new int[def.count];
			// Only this kind's value array is made. The other array keeps what it held before,
			// which is null on a new definition.
			if (opcode == 5) {
				def.stringValues = new String[def.count];
			} else {
				def.intValues = new int[def.count];
			}

			for (int i = 0; i < def.count; ++i) {
				def.keys[i] = buffer.readInt();
				if (opcode == 5) {
					def.stringValues[i] = buffer.readString();
				} else {
					def.intValues[i] = buffer.readInt();
				}
			}
		}
	}
}
