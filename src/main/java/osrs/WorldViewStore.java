/*
 * Keeps the client's world views as ClientSlot nodes in a hash table keyed by id, with a count of
 * slots added. It also keeps per-id view type and style maps, plus fallback defaults for ids
 * without an entry. The root view is stored under key -1 and survives reset, which empties
 * everything else and puts the root back. Static helpers create slots, look up types with
 * fallbacks, format colour tags and copy movement sequences onto players.
 */
package osrs;

import java.util.HashMap;
import java.util.Iterator;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("db")
public class WorldViewStore implements Iterable {
	/**
	 * Type that getDefaultOrGlobal returns for ids with no entry in typesById. The constructor and
	 * reset set it to ViewType.DEFAULT.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "Lsn;"
	)
	private ViewType defaultType;
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Ldz;"
	)
	ClientSlot rootView;
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lue;"
	)
	final NodeHashTable entities;
	@ObfuscatedName("ad")
	final HashMap stylesById;
	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "Lsl;"
	)
	ViewStyle defaultStyle;
	/**
	 * Slots added since the last reset, raised by createSlot and spawnEntity. Only reset lowers
	 * it, to 0, or to 1 when a root view exists.
	 */
	@ObfuscatedName("az")
	@ObfuscatedGetter(
		intValue = 1964738089
	)
	int count;
	@ObfuscatedName("ao")
	final HashMap typesById;

	WorldViewStore() {
		this.stylesById = new HashMap(16);
		this.entities = new NodeHashTable(16);
		this.count = 0;
		this.typesById = new HashMap(16);
		this.defaultType = ViewType.DEFAULT;
		this.defaultStyle = ViewStyle.DEFAULT;
	}

	@ObfuscatedName("ae")
	@ObfuscatedSignature(
		signature = "(ILsn;Lsl;B)V",
		garbageValue = "-96"
	)
	final void register(int id, ViewType type, ViewStyle style) {
		this.typesById.put(id, type);
		this.stylesById.put(id, style);
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IIIILgs;I)Ldz;"
	)
	private ClientSlot createSlot(int id, int width, int height, int depth, SlotKind kind) {
		ClientSlot slot = new ClientSlot(id, width, height, depth, kind);
		this.entities.putNode(slot, id);
		++this.count;
		return slot;
	}

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "86"
	)
	final void reset() {
		NodeTables.clear(this.entities);
		this.count = 0;
		this.typesById.clear();
		this.stylesById.clear();
		this.defaultType = ViewType.DEFAULT;
		this.defaultStyle = ViewStyle.DEFAULT;
		// The root view is reset and re-added under key -1 so the table and iterator still reach
		// it, which makes count 1.
		if(this.rootView != null) {
			ClientSlot.reset(this.rootView, -1808821499);
			this.entities.addNodeToBucket(this.rootView, -1L);
			this.count = 1;
		}

	}

	@ObfuscatedName("ik")
	@ObfuscatedSignature(
		signature = "(Ldz;)V"
	)
	public static void despawn(ClientSlot slot) {
		// Does nothing when no callbacks object is installed.
		if(client.worldViewCallbacks != null) {
			client.worldViewCallbacks.despawnWorldView(slot);
		}

	}

	@Override
	public Iterator iterator() {
		// Walks the table's nodes, including the root view once created; the type and style maps
		// are not part of the walk.
		return this.entities.iterator();
	}

	@ObfuscatedName("zx")
	@ObfuscatedSignature(
		signature = "(Ldb;IIII)Ldz;",
		garbageValue = "1069529031"
	)
	public static ClientSlot createRootView(WorldViewStore store, int width, int height, int depth) {
		// Uses id -1, the id worldViewAt maps to rootView, and a fixed 104 by 104 size with the
		// given depth.
		store.rootView = spawnEntity(store, -1, 104, 104, depth, SlotKind.ROOT);
		return store.rootView;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IB)Ljava/lang/String;",
		garbageValue = "49"
	)
	static String colorTag(int color) {
		// toHexString drops leading zeros, so 0xFF0000 gives <col=ff0000> but 0x00FF00 gives
		// <col=ff00>, and a negative value gives eight digits.
		return "<col=" + Integer.toHexString(color) + ">";
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(B)V",
		garbageValue = "1"
	)
	public static void clearAll() {
		GlobalCache.instance.clear();
	}

	@ObfuscatedName("bm")
	@ObfuscatedSignature(
		signature = "(Ldb;IS)Lsn;"
	)
	public static ViewType getDefaultOrGlobal(WorldViewStore store, int id, short unused) {
		ViewType type;
		// Lookup order is the id's own type, then the store's default, then ViewType.DEFAULT when
		// store is null. Styles are not consulted.
		if(store != null && (type = (ViewType)store.typesById.get(id)) != null) {
			return type;
		} else {
			return store != null ? store.defaultType : ViewType.DEFAULT;
		}
	}

	@ObfuscatedName("fn")
	@ObfuscatedSignature(
		signature = "(Ldb;IB)V"
	)
	public static void removeEntry(WorldViewStore store, int id, byte unused) {
		// A null store throws NullPointerException, unlike getDefaultOrGlobal and setDefaults,
		// which accept null.
		store.typesById.remove(id);
		store.stylesById.remove(id);
	}

	@ObfuscatedName("ke")
	@ObfuscatedSignature(
		signature = "(Leq;B)V",
		garbageValue = "20"
	)
	static void copyHeader(Player player) {
		// Copies each movement sequence from the player's template. Several are multiplied by a
		// constant on the way, so those fields are not plain copies of the template values.
		player.idleSequence = player.movementTemplate.idleSequence;
		player.turnLeftSequence = player.movementTemplate.turnLeftSequence;
		player.turnRightSequence = player.movementTemplate.turnRightSequence;
		player.walkSequence = player.movementTemplate.walkSequence * 826218875;
		player.walkBackSequence = player.movementTemplate.walkBackSequence;
		player.walkLeftSequence = player.movementTemplate.walkLeftSequence;
		player.walkRightSequence = player.movementTemplate.walkRightSequence;
		player.runSequence = player.movementTemplate.runSequence;
		player.runBackSequence = player.movementTemplate.runBackSequence * 1787010155;
		player.runLeftSequence = player.movementTemplate.runLeftSequence;
		player.runRightSequence = player.movementTemplate.runRightSequence * -1047450869;
		player.crawlSequence = player.movementTemplate.crawlSequence * -721608155;
		player.crawlBackSequence = player.movementTemplate.crawlBackSequence;
		player.crawlLeftSequence = player.movementTemplate.crawlLeftSequence;
		player.crawlRightSequence = player.movementTemplate.crawlRightSequence * -1731932631;
		player.idleRotateLeftSequence = player.movementTemplate.idleRotateLeftSequence * -2101240889;
		player.idleRotateRightSequence = player.movementTemplate.idleRotateRightSequence;
	}

	@ObfuscatedName("kz")
	@ObfuscatedSignature(
		signature = "(Ldb;Lsn;Lsl;S)V"
	)
	public static void setDefaults(WorldViewStore store, ViewType type, ViewStyle style, short unused) {
		if(store != null) {
			store.defaultType = type;
			store.defaultStyle = style;
		}

	}

	@ObfuscatedName("qh")
	@ObfuscatedSignature(
		signature = "(Ldb;IIIILgs;I)Ldz;",
		garbageValue = "1552571679"
	)
	public static ClientSlot spawnEntity(WorldViewStore store, int id, int width, int height, int depth, SlotKind kind) {
		// Inserts with addNodeToBucket, where createSlot uses putNode; both raise count.
		ClientSlot slot = new ClientSlot(id, width, height, depth, kind);
		store.entities.addNodeToBucket(slot, id);
		++store.count;
		return slot;
	}


	// reset() under the name ClientState.resetGameState calls.
	final void clear() {
		this.reset();
	}


   /** The world view with id in the client's store (client.worldViews): the root view for -1, null for none (SceneLoc.getWorldView). */
   static ClientSlot worldViewAt(int id) {
      return id == -1?client.worldViews.rootView:(ClientSlot)client.worldViews.entities.get((long)id);
   }
}
