/*
 * Loads a table of columns from a cache file, each column a map from a decoded key to a list of
 * unsigned shorts, and getList looks a key up in one column. The data holds a column count, then
 * for each column a type byte, an entry count, and for each entry a key decoded by that column's
 * type, a list length and that many shorts.
 */
package osrs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("vr")
public final class KeyedListTable extends AnimBase {

	@ObfuscatedName("ad")
	List entries;
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature="[Lud;"
	)
	private ValueType[] types;

	@ObfuscatedSignature(
		signature="(Lpq;II)V"
	)
	public KeyedListTable(CacheIndex index, int group, int file) {
		// Reads file + 1, so file 0 here loads the same data as the two-argument constructor would
		// for file 1.
		byte[] data = index.loadFileWithOverlay(group, file + 1);
		this.load(new Buffer(data));
	}

	@ObfuscatedSignature(
		signature="(Lpq;I)V"
	)
	public KeyedListTable(CacheIndex index, int group) {
		byte[] data = index.loadFileWithOverlay(group, 0);
		this.load(new Buffer(data));
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature="(Ljava/lang/Object;II)Ljava/util/List;",
		garbageValue="-2077876745"
	)
	public final List getList(Object key, int column) {
		// A negative column falls back to 0; a column past the count throws from List.get, and an
		// unknown key gives null.
		if(column < 0) {
			column = 0;
		}

		Map map;
		return (List)(map = (Map)this.entries.get(column)).get(key);
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature="(Lvy;I)V",
		garbageValue="-1568054940"
	)
	private void load(Buffer buffer) {
		int count = buffer.readUShort();
		this.types = new ValueType[count];
		this.entries = new ArrayList(count);

		for(int i = 0; i < count; ++i) {
			// The type byte selects an entry of ValueType.values() through findByIndex, and that
			// type then decodes every key in the column.
			this.types[i] = (ValueType)ParamComposition.findByIndex(ValueType.values(), buffer.readUByte());
			int size = buffer.readUShort();
			HashMap map = new HashMap(size);

			while(size-- > 0) {
				Object key = this.types[i].decode(buffer);
				int listSize = buffer.readUShort();
				ArrayList list = new ArrayList();

				while(listSize-- > 0) {
					list.add(Integer.valueOf(buffer.readUShort()));
				}

				map.put(key, list);
			}

			this.entries.add(i, map);
		}

	}

	@ObfuscatedName("do")
	@ObfuscatedSignature(
		signature="(I)Lvr;"
	)
	public static KeyedListTable forIndex(int id) {
		// Delegates to RegionLoader.getCachedEntry.
		return RegionLoader.getCachedEntry(id);
	}
}
