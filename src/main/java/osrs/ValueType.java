/*
 * Defines three value types, STRING, INTEGER and LONG, and ties each to a Java class and a
 * Serializer. encode looks up the type by the value's exact runtime class and writes the value
 * with that type's serializer. decode reads a value with the serializer of the instance it is
 * called on. The class also holds unrelated static helpers: a three-key cache lookup, a range test
 * on an int and a client flag read.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ud")
public final class ValueType implements Codec {
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lud;"
	)
	public static final ValueType LONG = new ValueType(1, 1, Long.class, new LongSerializer());
	@ObfuscatedName("an")
	public final Class javaType;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = -1468080595)
	public final int typeId;
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lud;"
	)
	public static final ValueType STRING = new ValueType(0, 2, String.class, new StringSerializer());
	@ObfuscatedName("ar")
	static String cachedName;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -1822348369)
	public final int wireSize;
	@ObfuscatedName("vp")
	@ObfuscatedSignature(
		signature = "Ldq;"
	)
	static ClientPreferences cache;
	@ObfuscatedName("uh")
	@ObfuscatedGetter(intValue = 1101882757)
	static int counter;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lud;"
	)
	public static final ValueType INTEGER = new ValueType(2, 0, Integer.class, new IntegerSerializer());
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Luj;"
	)
	private Serializer codec;
	@ObfuscatedName("fd")
	@ObfuscatedSignature(
		signature = "Lok;"
	)
	static EffectSource registry;

	@ObfuscatedSignature(
		signature = "(IILjava/lang/Class;Luj;)V"
	)
	private ValueType(int typeId, int wireSize, Class javaType, Serializer codec) {
		this.typeId = typeId;
		this.wireSize = wireSize;
		this.javaType = javaType;
		this.codec = codec;
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "118"
	)
	public final int getId() {
		return this.wireSize;
	}

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lvy;B)Ljava/lang/Object;",
		garbageValue = "35"
	)
	public final Object decode(Buffer buffer) {
		return this.codec.read(buffer);
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IIIB)Ldm;",
		garbageValue = "1"
	)
	static ChatCommands lookupCached(int id, int group, int kind) {
		// Three keys are tried in order, and the first hit is returned. If none is cached, the
		// result is null.
		int key = KeyPacker.pack(group, id);
		ChatCommands entry;
		if ((entry = EntryCache.get(key)) != null) {
			return entry;
		} else {
			// Subtraction binds tighter than the shift, so this is ((-3 - kind) << 8) + id.
			// Example: kind 0 and id 5 give -768 + 5 = -763.
			int fallbackKey = (-3 - kind << 8) + id;
			if ((entry = EntryCache.get(fallbackKey)) != null) {
				return entry;
			} else {
				// The last key tried is id - 512, for example -507 for id 5.
				fallbackKey = id - 512;
				if ((entry = EntryCache.get(fallbackKey)) != null) {
					return entry;
				} else {
					return null;
				}
			}
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/Object;Lvy;B)V",
		garbageValue = "1"
	)
	public static void encode(Object value, Buffer buffer) {
		// A null value throws NullPointerException at getClass. A class with no matching type,
		// including any subclass of the three classes, throws IllegalArgumentException.
		Class valueClass = value.getClass();
		ValueType type;
		if ((type = forClass(valueClass)) == null) {
			throw new IllegalArgumentException();
		} else {
			Serializer serializer = type.codec;
			serializer.write(value, buffer);
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(I)[Lud;",
		garbageValue = "-595778478"
	)
	public static ValueType[] values() {
		// A new array is built on each call, in the order STRING, INTEGER, LONG.
		return new ValueType[]{STRING, INTEGER, LONG};
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/Class;B)Lud;",
		garbageValue = "46"
	)
	public static ValueType forClass(Class type) {
		ValueType[] allTypes = values();
		ValueType[] candidates = allTypes;
		for (int index = 0; index < candidates.length; index++) {
			ValueType candidate;
			// Classes are compared with ==, so only an exact class match is found.
			if ((candidate = candidates[index]).javaType == type) {
				return candidate;
			}
		}

		return null;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(IB)Z",
		garbageValue = "119"
	)
	static final boolean isSpecialType(int value) {
		// This is true exactly for values 16 through 22 inclusive.
		if (value == 16 || value == 17 || value >= 18 && value <= 22) {
			return true;
		}
		return false;
	}

	@ObfuscatedName("mm")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "109"
	)
	static boolean isFlagSet() {
		return client.field805;
	}
}
