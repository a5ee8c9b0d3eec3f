/*
 * Decodes widget definitions from a cache index on demand and keeps them in a two-dimensional
 * array indexed by group and file. getDefinition splits a packed id into group and file. It asks
 * loadGroup to decode the whole group once the archive reports it ready, then reads the slot.
 * getWidget, isLoaded and getChildDefinition all go through that path. A static per-group flag
 * array records which groups are decoded, and unload resets both the flag and the slots so the
 * next lookup decodes the group again. An optional extra archive layers further fields over each
 * decoded definition and fills a name-to-group map.
 */
package osrs;

import java.util.HashMap;
import java.util.Map;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("nq")
public final class DefinitionLoader {

	@ObfuscatedName("at")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	LruCache largeCache;

	@ObfuscatedName("au")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	LruCache mediumCache;

	@ObfuscatedName("as")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	LruCache smallCache;

	@ObfuscatedName("ac")
	@ObfuscatedSignature(
		signature = "Lmi;"
	)
	LruCache cache;

	@ObfuscatedName("aq")
	@ObfuscatedSignature(
		signature = "Lro;"
	)
	LinkedHashTable auxStore;

	@ObfuscatedName("af")
	@ObfuscatedSignature(
		signature = "Lro;"
	)
	LinkedHashTable modelStore;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	private CacheIndex indexArchive;

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	CacheIndex fontArchive;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	CacheIndex auxArchive;

	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	CacheIndex modelArchive;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "Lpq;"
	)
	private CacheIndex extraArchive;

	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "[[Lna;"
	)
	public WidgetDef[][] definitions;

	/**
	 * Static, so each constructor call replaces the array for every loader; its length is the
	 * group count, and a group id outside it throws.
	 */
	@ObfuscatedName("ae")
	private static boolean[] loadedFlags;

	/**
	 * Maps a definition's name to its group id; a repeated name keeps the group loaded last.
	 */
	@ObfuscatedName("ax")
	private Map nameIndex;

	@ObfuscatedSignature(
		signature = "(Lpq;Lpq;Lpq;Lpq;Lpq;)V"
	)
	public DefinitionLoader(EffectSource indexSource, EffectSource fontSource, EffectSource auxSource, EffectSource modelSource, EffectSource extraSource) {
		this.largeCache = new LruCache(200);
		this.nameIndex = new HashMap();
		this.auxStore = new LinkedHashTable(10, PlaybackMode.DEFAULT);
		this.modelStore = new LinkedHashTable(10, PlaybackMode.DEFAULT);
		this.smallCache = new LruCache(8);
		// Stays 0 without an index source, which leaves both arrays empty, so every getDefinition
		// lookup returns null.
		int groupCount = 0;
		this.mediumCache = new LruCache(20);
		this.cache = new LruCache(50);
		if (indexSource != null) {
			this.indexArchive = indexSource;
			this.fontArchive = fontSource;
			this.auxArchive = auxSource;
			this.modelArchive = modelSource;
			this.extraArchive = extraSource;
			groupCount = CacheIndex.maxGroupIdOf(this.indexArchive, 1013330448);
		}

		// Group rows stay null until loadGroup allocates them to the group's file count.
		this.definitions = new WidgetDef[groupCount][];
		loadedFlags = new boolean[groupCount];
	}

	@ObfuscatedName("ad")
	private void clearCaches() {
		this.largeCache.clear();
		this.mediumCache.clear();
		this.cache.clear();
		// Beyond clear(), this cache's handles are released, its queue is emptied and replaced,
		// and its remaining budget is reset to full capacity.
		LruCache cache = this.cache;
		HandleReleaser.releaseAll(cache.table);
		CacheCleaner.clearQueue(cache.queue);
		cache.queue = new IntrusiveList();
		cache.remaining = cache.capacity;
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(III)Lna;",
		garbageValue = "727152564"
	)
	public final WidgetDef getChildDefinition(int id, int childIndex) {
		WidgetDef parent = this.getDefinition(id);
		if (childIndex == -1) {
			return parent;
		} else {
			// Missing parents, missing child arrays and indexes past the end all give null.
			return parent != null && parent.children != null && childIndex < parent.children.length ? parent.children[childIndex] : null;
		}
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "540618314"
	)
	public final void unload(int groupId) {
		if (groupId != -1) {
			if (loadedFlags[groupId]) {
				this.indexArchive.clearGroup(groupId);
				// A group flagged loaded with zero files has a null row, so it skips this block
				// and its flag stays set.
				if (this.definitions[groupId] != null) {
					for (int fileId = 0; fileId < this.definitions[groupId].length; ++fileId) {
						if (this.definitions[groupId][fileId] != null) {
							this.definitions[groupId][fileId] = null;
						}
					}

					this.definitions[groupId] = null;
					loadedFlags[groupId] = false;
				}

			}
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(II)Lna;",
		garbageValue = "1962524701"
	)
	public final WidgetDef getDefinition(int id) {
		// The group sits in the high bits and the file in the low 16, matching how loadGroup
		// builds definition.id; id 0x00050003 gives group 5, file 3.
		int groupId = id >> 16;
		int fileId = id & 65535;

		try {
			if (this.definitions[groupId] == null) {
				boolean loaded = this.loadGroup(groupId);
				if (!loaded) {
					return null;
				}
			} else if (this.definitions[groupId][fileId] == null) {
				boolean loaded = this.loadGroup(groupId);
				if (!loaded) {
					return null;
				}
			}
			return this.definitions[groupId][fileId];
		} catch (Exception e) {
			return null;
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(II)Z",
		garbageValue = "-490173554"
	)
	public final boolean loadGroup(int groupId) {
		if (loadedFlags[groupId]) {
			return true;
		} else if (!this.indexArchive.isGroupReady(groupId)) {
			// Returns false without setting the flag, so a later call can try again once the
			// archive is ready.
			return false;
		} else {
			int fileCount;
			// An empty group is flagged without allocating a row.
			if ((fileCount = ArrayLengths.getArrayLength(this.indexArchive, groupId)) == 0) {
				loadedFlags[groupId] = true;
				return true;
			} else {
				if (this.definitions[groupId] == null) {
					this.definitions[groupId] = new WidgetDef[fileCount];
				}

				for (int fileId = 0; fileId < fileCount; ++fileId) {
					byte[] data;
					// Filled slots are kept, so only missing files are decoded; a file with no
					// data leaves its slot null.
					if (this.definitions[groupId][fileId] == null && (data = this.indexArchive.loadFileWithOverlay(groupId, fileId)) != null) {
						this.definitions[groupId][fileId] = new WidgetDef();
						WidgetDef definition = this.definitions[groupId][fileId];
						Buffer buffer = new Buffer(data);
						definition.id = fileId + (groupId << 16);
						// a leading -1 byte selects the newer encoding
						if (data[0] == -1) {
							definition.decodeNewFormat(buffer);
						} else {
							definition.decodeOldFormat(buffer);
						}

						if (this.extraArchive != null) {
							data = this.extraArchive.loadFileWithOverlay(groupId, fileId);
							// Empty extra data is skipped; otherwise it is decoded over the base
							// fields before the name is recorded.
							if (data != null && data.length > 0) {
								WidgetDef extended = this.definitions[groupId][fileId];
								buffer = new Buffer(data);
								extended.decodeExtra(buffer);
								this.nameIndex.put(this.definitions[groupId][fileId].name, groupId);
							}
						}
					}
				}

				loadedFlags[groupId] = true;
				return true;
			}
		}
	}

	@ObfuscatedName("ly")
	@ObfuscatedSignature(
		signature = "(Lnq;B)V"
	)
	public static void clearAll(DefinitionLoader loader, byte dummy) {
		if (loader == null) {
			return;
		}

		// clearCaches also empties the large, medium and main caches.
		loader.clearCaches();
		loader.smallCache.clear();
	}

	// RegionLoader's and SpawnLoader's names for getDefinition and loadGroup.
	public final WidgetDef getWidget(int id) {
		return this.getDefinition(id);
	}

	public final boolean isLoaded(int groupId) {
		return this.loadGroup(groupId);
	}
}
