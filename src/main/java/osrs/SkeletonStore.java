/*
 * Loads and caches two kinds of definition and tears down and rebuilds session state.
 * loadTextureDefinition builds a Skeleton only when every file of the group and each frame file
 * those files point at is present. Otherwise it returns null without caching, so a later call
 * tries again. loadSpotDefinition caches its result even when no data came back. logout marks the
 * client as resetting, closes and clears loaders, writers, caches and sprites, and then rebuilds
 * them before returning to the initial mode and login state.
 */
package osrs;

import java.io.IOException;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("hh")
public final class SkeletonStore {

	SkeletonStore() {
	}

	@ObfuscatedName("af")
	@ObfuscatedSignature(signature="(II)Lhb;", garbageValue="-1674690556")
	static Skeleton loadTextureDefinition(int id) {
		Skeleton cached;
		if ((cached = (Skeleton) AnimSequence.skeletonCacheB.get(id)) != null) {
			return cached;
		} else {
			CacheIndex skeletonIndex = AnimSequence.cachedSkeletonFrames;
			CacheIndex frameIndex = KeyedEntry.sharedPool;
			int complete = 1;
			// complete drops to 0 when any file of the group, or any frame file it points at, is
			// missing. An empty file list leaves complete at 1.
			int[] fileIds = CacheIndex.fileIdsOf(skeletonIndex, id);
			for (int i = 0; i < fileIds.length; ++i) {
				byte[] group;
				if ((group = skeletonIndex.getFileData(id, fileIds[i])) == null) {
					complete = 0;
				} else {
					// A group starting with bytes 0x01 and 0x2C points at file 0 of frame group
					// 300.
					byte[] frameData;
					// the first two bytes of each group name the frame file it depends on
					if ((frameData = frameIndex.getFileData((group[0] & 0xFF) << 8 | group[1] & 0xFF, 0)) == null) {
						complete = 0;
					}
				}
			}
			Skeleton skeleton;
			if (complete == 0) {
				skeleton = null;
			} else {
				// An exception while building also becomes null, and null is never cached.
				try {
					skeleton = new Skeleton(skeletonIndex, frameIndex, id);
				} catch (Exception e) {
					skeleton = null;
				}
			}
			if (skeleton != null) {
				AnimSequence.skeletonCacheB.put(skeleton, id);
			}
			return skeleton;
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature="(IB)Lja;", garbageValue="7")
	public static SpotDefinition loadSpotDefinition(int id) {
		SpotDefinition cached;
		if ((cached = (SpotDefinition) SpotDefinition.cache.get(id)) != null) {
			return cached;
		} else {
			// get and decode definition
			byte[] data = Glyph.archive.loadFileWithOverlay(14, id);
			SpotDefinition def = new SpotDefinition();
			if (data != null) {
				Buffer buffer = new Buffer(data);
				SpotDefinition target = def;
				int opcode;
				// Only opcode 1 carries data: a two-byte sprite id, then one unsigned byte each
				// for the x and y offsets.
				while ((opcode = Buffer.readUnsignedByte(buffer)) != 0) {
					int op = opcode;
					Buffer buffer2 = buffer;
					SpotDefinition target2 = target;
					if (op == 1) {
						target2.spriteId = buffer2.readUnsignedShort();
						target2.offsetX = Buffer.readUnsignedByte(buffer2);
						target2.offsetY = Buffer.readUnsignedByte(buffer2);
					}
				}
			}
			SpotDefinition.cache.put(def, id);
			return def;
		}
	}

	@ObfuscatedName("gq")
	@ObfuscatedSignature(signature="(I)V", garbageValue="2138033295")
	static void logout() {
		client.resetting = true;
		if (PacketPool.active != null && PoolEntryOps.isActive(PacketPool.active, (byte) 27)) {
			PoolEntryOps.release(PacketPool.active, 888831514);
		}
		GameUtil.clearLoadState();
		ClientState.resetGameState();
		if (LocationState.cache != null) {
			LocationState.cache.running = false;
		}
		LocationState.cache = null;
		client.taskQueue.reset();
		if (SceneData.writer != null) {
			try {
				SceneData.writer.close();
			} catch (Exception ignored) {
			}
		}
		SceneData.writer = null;
		DefinitionCaches.clearAll();
		PairedIntArrays.sharedCache = null;
		AssetSlot.current = null;
		OffsetOp.lookupTable = null;
		HeadIcons.sprites = null;
		PrayerIcons.sprites = null;
		MarkerIcons.sprites = null;
		SceneResources.cached = null;
		ObjectEntry.cached = null;
		CacheListener.instance = null;
		RegionBounds.sceneObjects = null;
		FriendManager.sources = null;
		client.objectCache.reset();
		MenuEntryBuilder.menuCache = null;
		Callbacks.setState(0, 0);
		EffectRegistry.sounds.clear();
		client.worldLoaded = false;
		SortItem.clear();
		if (ClientUtils.dataCache != null) {
			ClientUtils.dataCache.shutdown();
		}
		OnDemandLoader.disconnect(OverheadDef.definitionRegistry, (short) 1158);
		MessageWriter.resetAll();
		if (WorldListLoader.urlRequester != null) {
			WorldListLoader.urlRequester.shutdown();
		}
		WorldState.reset();
		KeyFile.dataFile = null;
		KeyFile.index255 = null;
		IndexStores.indexFiles = null;
		Direction.reset();
		Clock.handle = null;
		client.queuedEvents.clear();
		client.eventCounter = 0;
		// Fresh objects replace the ones shut down above. If the cache directory step throws,
		// logout ends with a RuntimeException after the new registry and requester already exist.
		OverheadDef.definitionRegistry = new OnDemandLoader();
		WorldListLoader.urlRequester = new HttpTask(client.clientConfig.requestTarget, 228);
		try {
			CacheUtils.initCacheDirectory("oldschool", ClientErrorLogger.message, GameConfig.current.id, 0, 23);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Built from KeyFile's fields, which were set to null above, so it gets whatever
		// initCacheDirectory leaves in them.
		Clock.handle = new RequestHandle(255, KeyFile.dataFile, KeyFile.index255, 500000);
		SceneData.writer = new MessageWriter();
		// Ends by applying the client config, entering Mode2.INITIAL and login state 0, then
		// finishing the reset.
		client.clientConfig.apply(706177694);
		ModeControl.setMode(Mode2.INITIAL);
		LoginManager.setState(0);
		client.finishReset();
	}


	/** The frames of group id (AnimSequence's name for loadTextureDefinition). */
	static Skeleton get(int id) {
		return loadTextureDefinition(id);
	}


	// The ::clientreload chat command (ChatCommands): tears the session state down and sets it up again, as logout does.
	static void reload() {
		logout();
	}
}
