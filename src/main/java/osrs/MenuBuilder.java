/*
 * Builds the right-click menu for what lies under the cursor: an optional walk entry first, then
 * one pass over the first GameStateHolder.frameCounter indices, where each distinct packed value
 * is resolved to a slot and plane and gets object, player, npc or ground-item options by its op
 * type. The npc at client.targetNpcIndex is held back during the pass and its options are added
 * last.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ow")
public final class MenuBuilder {
	@ObfuscatedName("lc")
	@ObfuscatedSignature(signature = "(IIIII)V", garbageValue = "-1711334686")
	static final void addMenuOptions(int mouseX, int mouseY, int baseX, int baseY) {
		// The hover position, taken relative to baseX and baseY, and the "Walk here" entry are
		// updated and added only when menuMode is 0 and shift is not held.
		if (client.field475 == 0 && !client.field510) {
			VarpHelper.setHoverPosition(mouseX - baseX, mouseY - baseY);
			// Added first, so it stands below what is on the tile (ClientScriptOps op 23).
			MenuActions.addMenuEntry("Walk here", "", 23, 0, mouseX - baseX, mouseY - baseY);
		}

		// pendingPacked and pendingId hold the held-back target npc; -1 means none was seen.
		long pendingPacked = -1L;
		int pendingId = 0;
		// Only adjacent repeats are skipped, since lastPacked keeps just the previous packed
		// value.
		long lastPacked = -1L;

		for (int index = 0; index < GameStateHolder.frameCounter; ++index) {
			long packed = Strings.getPackedLong(index);
			if (lastPacked != packed) {
				lastPacked = packed;
				int x = ChatTypes.unpackX(GameStateHolder.timestamps[index]);
				int y = TargetState.unpackY(index);
				int opType = FontIds.getOpType(index);
				int entityIndex = LoginManager.getEntityIndex(GameStateHolder.timestamps[index]);
				long timestamp = GameStateHolder.timestamps[index];
				// Shifting by 49 and masking with 2047 reads an 11-bit field, so rawId runs from 0
				// to 2047.
				int rawId = (int)(timestamp >>> 49 & 2047L);
				int id = rawId;
				// 2047 in the 11-bit field stands for -1
				if (rawId == 2047) {
					id = -1;
				}

				ClientSlot slot = null;
				Transform transform = null;
				// An id with no transform leaves slot null, and that index adds nothing.
				if (id >= 0 && class45.localPlayerView.transforms[id] != null) {
					transform = class45.localPlayerView.transforms[id];
					slot = transform.slot;
				} else if (id == -1) {
					slot = class45.localPlayerView;
				}

				if (slot != null) {
					int target = -1;
					// target is the plane the entry's tile is looked up on.
					if (id == TargetState.targetId) {
						target = slot.plane;
					} else if (TargetState.targetId != -1) {
						Transform ownerTransform = class45.localPlayerView.transforms[TargetState.targetId];
						ClientSlot ownerSlot = ownerTransform.slot;
						if (ownerTransform.id == ownerSlot.id) {
							if (id == -1) {
								ownerTransform = class45.localPlayerView.transforms[TargetState.targetId];
								target = ownerTransform.subIndex;
							} else {
								target = transform.id;
							}
						}
					} else {
						// Reached only when targetId is -1 and id differs from it, so id is not -1
						// and transform is set.
						target = transform.id;
					}

					if (target != -1) {
						MenuOverride override;
						LocDefinition loc;
						Player player;
						Npc npc;
						// Object options count only if find gives a non-negative result for this
						// plane, tile and packed value.
						if (opType == 2 && slot.scene.find(target, x, y, packed) >= 0) {
							loc = ComponentLoader.loadLoc(entityIndex);
							// The transformed loc may be null, in which case continue skips this
							// index.
							if (loc.transforms != null) {
								loc = loc.transform();
							}

							if (loc == null) {
								continue;
							}

							override = null;
							// The loop ends with override null when no queued override matches
							// plane, tile and entity.
							for (override = (MenuOverride)NodeDeque.takeFirst(slot.overrideQueue); override != null; override = (MenuOverride)slot.overrideQueue.previousNode()) {
								if (target == override.targetId && x == override.x && y == override.y && entityIndex == override.entityIndex) {
									break;
								}
							}

							// Exactly one of three branches runs: a Use entry with op 1 when
							// field475 is 1, the op-2 entry when field510 is set and bit value 4
							// of SelectionState.flags is on, or else the loc's own actions.
							if (!TextLayout.active && client.field475 == 1) {
								MenuEntries.addEntry("Use", client.selectedName + " -> " + ColorTags.colorTag(65535) + loc.name, 1, entityIndex, x, y, -1, false, id);
							} else if (client.field510) {
								if (!TextLayout.active && (SelectionState.flags & 4) == 4) {
									MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + WorldViewStore.colorTag(65535) + loc.name, 2, entityIndex, x, y, -1, false, id);
								}
							} else {
								String[] actions = loc.actions;
								if (actions != null) {
									// Indexes 4 down to 0 map to ops 1001, 6, 5, 4 and 3; for
									// example index 2 gives op 5.
									for (int opIndex = 4; opIndex >= 0; --opIndex) {
										// an override may hide an option through its bit mask
										if (!TextLayout.active && (override == null || opIndex < 0 || opIndex > 4 || (override.actionMask & 1 << opIndex) != 0)) {
											String text = actions[opIndex];
											// A non-null override text at the same index replaces
											// the loc's text.
											if (override != null && override.overrideActions != null && opIndex >= 0 && opIndex < override.overrideActions.length && override.overrideActions[opIndex] != null) {
												text = override.overrideActions[opIndex];
											}

											if (text != null) {
												int menuOp = 0;
												if (opIndex == 0) {
													menuOp = 3;
												}

												if (opIndex == 1) {
													menuOp = 4;
												}

												if (opIndex == 2) {
													menuOp = 5;
												}

												if (opIndex == 3) {
													menuOp = 6;
												}

												if (opIndex == 4) {
													menuOp = 1001;
												}

												MenuEntries.addEntry(text, ColorTags.colorTag(65535) + loc.name, menuOp, entityIndex, x, y, -1, false, id);
											}
										}
									}
								}

								// Examine comes after the actions, with op 1002.
								MenuActions.addMenuEntry("Examine", WorldViewStore.colorTag(65535) + loc.name, 1002, loc.id * 2086113935, x, y, -1, false, id);
							}
						}

						if (opType == 1) {
							player = slot.players[entityIndex];
							if (player == null) {
								continue;
							}

							// A size-1 player whose sceneX and sceneY both have 64 in their low 7
							// bits first adds options for every other size-1 player and every npc
							// at the exact same scene position, then its own.
							if (player.definition.size == 1 && (player.sceneX & 127) == 64 && (player.sceneY & 127) == 64) {
								Player other;
								for (int opIndex = 0; opIndex < slot.playerCount; ++opIndex) {
									other = slot.players[slot.playerIndices[opIndex]];
									if (other != null && player != other && other.definition.size == 1 && player.sceneX == other.sceneX && other.sceneY == player.sceneY) {
										PlayerMenus.addPlayerOptions(other, slot.playerIndices[opIndex], x, y, id);
									}
								}

								int count = client.playerSlots.activeCount;
								int[] indices = client.playerSlots.activeIndices;
								for (int opIndex = 0; opIndex < count; ++opIndex) {
									// Npc slots are taken through the indices from
									// client.playerSlots.
									npc = slot.npcs[indices[opIndex]];
									if (npc != null && npc.sceneX == player.sceneX && player.sceneY == npc.sceneY) {
										NodeRef.addEntityMenuOptions(npc, indices[opIndex], x, y, id);
									}
								}
							}

							PlayerMenus.addPlayerOptions(player, entityIndex, x, y, id);
						}

						if (opType == 0) {
							npc = slot.npcs[entityIndex];
							if (npc == null) {
								continue;
							}

							// Same stacking for an npc: size-1 players and other npcs at its exact
							// scene position get options before it.
							if ((npc.sceneX & 127) == 64 && (npc.sceneY & 127) == 64) {
								for (int opIndex = 0; opIndex < slot.playerCount; ++opIndex) {
									Player other = slot.players[slot.playerIndices[opIndex]];
									if (other != null && other.definition.size == 1 && other.sceneX == npc.sceneX && other.sceneY == npc.sceneY) {
										PlayerMenus.addPlayerOptions(other, slot.playerIndices[opIndex], x, y, id);
									}
								}

								int count = client.playerSlots.activeCount;
								int[] indices = client.playerSlots.activeIndices;
								for (int opIndex = 0; opIndex < count; ++opIndex) {
									Npc other = slot.npcs[indices[opIndex]];
									if (other != null && npc != other && other.sceneX == npc.sceneX && npc.sceneY == other.sceneY) {
										NodeRef.addEntityMenuOptions(other, indices[opIndex], x, y, id);
									}
								}
							}

							// If several indices hold the target npc, the last one's packed value
							// and id are kept.
							if (entityIndex != client.targetNpcIndex) {
								NodeRef.addEntityMenuOptions(npc, entityIndex, x, y, id);
							} else {
								pendingPacked = packed;
								pendingId = id;
							}
						}

						if (opType == 3) {
							NodeDeque tileList = slot.tileLists[target][x][y];
							if (tileList != null) {
								// Iteration starts at the deque's last node and follows nextNode.
								for (TileItem groundItem = (TileItem)tileList.lastNode(); groundItem != null; groundItem = (TileItem)tileList.nextNode()) {
									BitWidths itemDef = BitOps.getItemDef(groundItem.id);
									if (!TextLayout.active && client.field475 == 1) {
										MenuEntries.addEntry("Use", client.selectedName + " -> " + ColorTags.colorTag(16748608) + itemDef.name, 16, groundItem.id, x, y, -1, false, id);
									} else if (client.field510) {
										if (!TextLayout.active && (SelectionState.flags & 1) == 1) {
											MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + WorldViewStore.colorTag(16748608) + itemDef.name, 17, groundItem.id, x, y, -1, false, id);
										}
									} else {
										String[] actions = itemDef.actions;
										for (int opIndex = 4; opIndex >= 0; --opIndex) {
											// An action shows only if its bit in the item's
											// actionMask is set; for example mask 4 lets through
											// index 2 alone.
											if (!TextLayout.active && (opIndex < 0 || opIndex > 4 || (groundItem.actionMask & 1 << opIndex) != 0)) {
												if (actions != null && actions[opIndex] != null) {
													int menuOp = 0;
													if (opIndex == 0) {
														menuOp = 18;
													}

													if (opIndex == 1) {
														menuOp = 19;
													}

													if (opIndex == 2) {
														menuOp = 20;
													}

													if (opIndex == 3) {
														menuOp = 21;
													}

													if (opIndex == 4) {
														menuOp = 22;
													}

													MenuEntries.addEntry(actions[opIndex], ColorTags.colorTag(16748608) + itemDef.name, menuOp, groundItem.id, x, y, -1, false, id);
												} else if (opIndex == 2) {
													MenuEntries.addEntry("Take", ColorTags.colorTag(16748608) + itemDef.name, 20, groundItem.id, x, y, -1, false, id);
												}
											}
										}

										MenuEntries.addEntry("Examine", ColorTags.colorTag(16748608) + itemDef.name, 1004, groundItem.id, x, y, -1, false, id);
									}
								}
							}
						}
					}
				}
			}
		}

		// y comes from bits 7 to 13 of the packed value (shift 7, mask 127).
		if (-1L != pendingPacked) {
			int x = ChatTypes.unpackX(pendingPacked);
			Npc targetNpc = class45.localPlayerView.npcs[client.targetNpcIndex];
			NodeRef.addEntityMenuOptions(targetNpc, client.targetNpcIndex, x, (int)(pendingPacked >>> 7 & 127L), pendingId);
		}

	}
}
