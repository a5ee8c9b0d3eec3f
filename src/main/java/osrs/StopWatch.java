/*
 * Holds timer state whose stop() records the time since the last start in lastElapsed, clears the
 * start mark and flags the watch paused. Alongside it sit a static setter that installs three
 * cache indices and a list into shared statics, a typed pop from the script operand stacks, and
 * two passes that place actors on the scene. Both scene passes convert scene coordinates to tiles
 * with >> 7, and they let only one tile-centred actor claim each tile per tileCycle.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("rb")
public class StopWatch {

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 2066281717)
	int frameCount = 0;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(longValue = 2576810478100689245L)
	long savedTime = 0L;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = -900855465)
	int counter = 0;
	/**
	 * A value of -1 marks that no start time is set, and stop() measures only when one is.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedGetter(longValue = 6644330373994654651L)
	long startTime = -1L;
	@ObfuscatedName("an")
	@ObfuscatedGetter(longValue = -6467865585511420701L)
	long elapsedTotal = 0L;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(longValue = -8356337548988540209L)
	long lastElapsed = 0L;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -767770327)
	int pauseCount = 0;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = 1473568515)
	int sequence = 0;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(longValue = -4641101876541563541L)
	long lastSampleTime = -1L;
	@ObfuscatedName("az")
	public boolean paused = false;

	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "511371086")
	public final void stop() {
		// Calling stop() again without a new start keeps lastElapsed as it was but still bumps
		// pauseCount.
		if (this.startTime != -1L) {
			this.lastElapsed = TimeSource.now() - this.startTime;
			this.startTime = -1L;
		}
		this.pauseCount++;
		this.paused = true;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(I)V", garbageValue = "-1947241197")
	public final void recordTime() {
		this.lastSampleTime = TimeSource.now();
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lpq;Lpq;Lpq;Ljava/util/ArrayList;I)Z", garbageValue = "311867327")
	public static boolean setSharedState(CacheIndex mainSource, CacheIndex connection, CacheIndex extraSource, ArrayList entries) {
		EffectRegistry.archiveRef = mainSource;
		SharedState.connection = connection;
		EffectRegistry.indexRef = extraSource;
		EffectRegistry.pendingSounds = entries;
		return true;
	}

	@ObfuscatedName("cg")
	@ObfuscatedSignature(signature = "(Lud;I)Ljava/lang/Object;", garbageValue = "1496692321")
	static Object popValueOfType2(ValueType varType) {
		if (varType == null) {
			throw new IllegalStateException("popValueOfType() failure - null baseVarType");
		} else {
			Object value;
			// typeId 0 pops the string stack and 2 pops the int stack, each moving its own pointer
			// down by one; any other id throws IllegalStateException, as a null type does above.
			switch (varType.typeId) {
				case 0:
					value = ScriptStack.stringStack[--QueueNode.counter];
					break;
				case 2:
					value = ScriptStack.intStack[--ClientState.resetCounter];
					break;
				default:
					throw new IllegalStateException("popValueOfType() failure - unsupported type");
			}

			return value;
		}
	}

	// The players' pass, between the npcs' two (client.draw): each player in view with its
	// appearance goes on the scene with a kind 0 tag of its index, one centred actor a tile a
	// frame, as the npcs go.
	static final void addVisiblePlayers(ClientSlot scene) {
		for (int i = 0; i < client.playerSlots.activeCount; ++i) {
			int index = client.playerSlots.activeIndices[i];
			Npc player = scene.npcs[index];
			int x;
			int y;
			// Positions are 128 units to a tile, so sceneX 832 is tile 6, and 832 & 127 = 64
			// places it at the tile's centre.
			if (player != null && player.composition != null && (x = player.sceneX >> 7) >= 0 && x < scene.width && (y = player.sceneY >> 7) >= 0 && y < scene.length) {
				if ((player.sceneX & 127) == 64 && (player.sceneY & 127) == 64) {
					if (scene.tileCycles[x][y] == client.tileCycle) {
						continue;
					}

					scene.tileCycles[x][y] = client.tileCycle;
				}

				player.lastDrawCycle = client.gameCycle;
				long tag = SceneTags.computeTag(0, 0, 0, false, index, scene.keyBase);
				scene.scene.addObject(scene.plane, player.sceneX, player.sceneY, Heights.getTileHeight(scene, player.sceneX, player.sceneY, scene.plane), 60, player, player.angle, tag, player.moving);
			}
		}
	}

	@ObfuscatedName("ir")
	@ObfuscatedSignature(signature = "(Ldz;ZI)V", garbageValue = "-1611699744")
	static final void addVisibleEntities(ClientSlot scene, boolean npcs) {
		Player avatar;
		boolean outOfBounds;
		int z;
		for (z = 0; z < scene.playerCount; ++z) {
			// Only entries whose definition priority equals npcs are placed in this pass.
			if ((avatar = scene.players[scene.playerIndices[z]]) != null && avatar.isReady() && avatar.definition.priority == npcs) {
				outOfBounds = avatar.definition.transforms == null;
				Animation2 def;
				if (!outOfBounds) {
					int index = -1;
					// When transforms exist, the shown form comes from the varbit if one is set,
					// else from the varp. A chosen transform of -1 leaves outOfBounds false, and
					// the entry is not placed.
					if ((def = avatar.definition).transformVarbit * -1243761615 != -1) {
						index = Varbit.getVarbit(def.transformVarbit * -1243761615);
					} else if (def.transformVarp != -1) {
						index = BitMasks.bufferA[def.transformVarp];
					}

					// an index outside the transform table falls back to the last entry
					int slot = index;
					if (index < 0 || index >= def.transforms.length) {
						slot = def.transforms.length - 1;
					}

					outOfBounds = def.transforms[slot] != -1;
				}

				if (outOfBounds) {
					int plane = scene.plane;
					int x = avatar.sceneX >> 7;
					int y = avatar.sceneY >> 7;
					if (x >= 0 && x < scene.width && y >= 0 && y < scene.length) {
						// Only size-1 entries at a tile centre take part in the one-per-tile
						// check; larger entries are always placed.
						if (avatar.definition.size == 1 && (avatar.sceneX & 127) == 64 && (avatar.sceneY & 127) == 64) {
							if (scene.tileCycles[x][y] == client.tileCycle) {
								continue;
							}

							scene.tileCycles[x][y] = client.tileCycle;
						}

						// Kind 1 tags carry the negation of the definition's interactable flag.
						long tag = SceneTags.computeTag(0, 0, 1, !avatar.definition.interactable, scene.playerIndices[z], scene.keyBase);
						avatar.lastDrawCycle = client.gameCycle;
						// (size << 6) - 64 adds half a tile for each extra tile of size. A size-2
						// entry therefore samples height 64 units in from its position and passes
						// 124 as the fifth addObject argument, while a size-1 entry uses 0 and 60.
						int tileHeight = Heights.getTileHeight(scene, (avatar.definition.size << 6) - 64 + avatar.sceneX, (avatar.definition.size << 6) - 64 + avatar.sceneY, plane);
						scene.scene.addObject(plane, avatar.sceneX, avatar.sceneY, tileHeight, (avatar.definition.size << 6) - 64 + 60, avatar, avatar.angle, tag, avatar.moving);
					}
				}
			}
		}
	}
}
