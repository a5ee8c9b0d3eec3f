package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

/**
 * Holds an optional slot with either a source to load a sound from on demand or a sound given up
 * front. Reads go through the slot's lock. A node built with no source and no sound has no slot
 * and reports empty.
 */
@ObfuscatedName("cn")
public final class NodeRef extends BaseNode {

	@ObfuscatedName("mb")
	@ObfuscatedSignature(
		signature = "Lhv;"
	)
	static Model sharedStore;

	@ObfuscatedName("mj")
	@ObfuscatedSignature(
		signature = "Lcw;"
	)
	static FallbackLoader fallbackLoader;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lbo;"
	)
	private WidgetActionText slot;

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "-39"
	)
	public final boolean isEmpty() {
		return this.slot == null;
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(S)Lbc;",
		garbageValue = "-2570"
	)
	public final PcmSound getValue() {
		// The lock is released in the finally block, so a failing load cannot leave the slot
		// locked.
		if (this.slot != null) {
			this.slot.lock.lock();

			PcmSound var2;
			try {
				var2 = loadValue(this, -153543142);
			} finally {
				this.slot.lock.unlock();
			}

			return var2;
		} else {
			return null;
		}
	}

	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(I)Lbc;"
	)
	private PcmSound tryGetValue() {
		if (this.slot != null && this.slot.lock.tryLock()) {
			try {
				return loadValue(this, -1373017010);
			} finally {
				this.slot.lock.unlock();
			}
		}

		return null;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(I)Lbc;"
	)
	private PcmSound tryFetchValue() {
		if (this.slot != null && this.slot.lock.tryLock()) {
			try {
				return loadValue(this, -1373017010);
			} finally {
				this.slot.lock.unlock();
			}
		}

		return null;
	}

	@ObfuscatedName("xs")
	@ObfuscatedSignature(
		signature = "(Lcn;I)Lbc;"
	)
	public static PcmSound valueOf(NodeRef var0, int var1) {
		if (var0 == null) {
			return var0.tryGetValue();
		}

		if (var0.slot != null && var0.slot.lock.tryLock()) {
			try {
				return loadValue(var0, -1373017010);
			} finally {
				var0.slot.lock.unlock();
			}
		}

		return null;
	}

	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(ILdm;ZI)I",
		garbageValue = "1825257480"
	)
	static int executeOpcode(int var0, ChatCommands var1, boolean var2) {
		// The checks rely on ascending order: each branch only sees opcodes at or above the
		// previous bound.
		if (var0 < 1000) {
			return IntOps.executeOpcode(var0, var2);
		} else if (var0 < 1100) {
			return StringOps.executeOpcode(var0, var2);
		} else if (var0 < 1200) {
			return ScriptWidgetOps.executeWidgetOp(var0, var2);
		} else if (var0 < 1300) {
			return BitOps.executeOpcode(var0, var2);
		} else if (var0 < 1400) {
			return PathGrid.handleWidgetCommand(var0, var2);
		} else if (var0 < 1500) {
			return MiscOps.executeOpcode(var0, var2);
		} else if (var0 < 1600) {
			return IntOps.executeOpcodeAlt(var0, var2);
		} else if (var0 < 1700) {
			return ClientScriptOps.executeWidgetOp(var0, var2);
		} else if (var0 < 1800) {
			// This block reads from the widget picked by the flag, so it takes nothing off the
			// stack.
			boolean var3 = var2;
			int var4 = var0;
			WidgetDef var5 = var3 ? DefaultWidgetTarget.target : HslConverter.activeWidget;
			if (var4 == 1700) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var5.parentUid;
				return 1;
			} else if (var4 == 1701) {
				// A widget with no parent (parentUid -1) pushes 0 rather than its stored
				// component.
				if (var5.parentUid != -1) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = var5.parentComponent;
				} else {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
				}

				return 1;
			} else if (var4 == 1702) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var5.y;
				return 1;
			} else if (var4 == 1707) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var5.isHidden() ? 1 : 0;
				return 1;
			} else if (var4 == 1708) {
				return PrayerIcons.executeComponentOp(var5);
			} else if (var4 == 1709) {
				return MapArchiveType.pushSelectorValue(var5);
			} else {
				return 2;
			}
		} else if (var0 < 1900) {
			return ObjectOps.executeOpcode(var0, var2);
		} else if (var0 < 2000) {
			// 2000 to 2499 forward to the same handlers as 1100 to 1499, still passing the flag.
			return ArchiveOps.executeOpcode(var0, var2);
		} else if (var0 < 2100) {
			return StringOps.executeOpcode(var0, var2);
		} else if (var0 < 2200) {
			return ScriptWidgetOps.executeWidgetOp(var0, var2);
		} else if (var0 < 2300) {
			return BitOps.executeOpcode(var0, var2);
		} else if (var0 < 2400) {
			return PathGrid.handleWidgetCommand(var0, var2);
		} else if (var0 < 2500) {
			return MiscOps.executeOpcode(var0, var2);
		} else if (var0 < 2600) {
			int var8 = var0;
			// The widget id is popped before the opcode is checked. An unknown opcode in this
			// range still consumes one int before returning 2.
			WidgetDef var7 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);

			if (var8 == 2500) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.x * -448464889;
				return 1;
			} else if (var8 == 2501) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.width;
				return 1;
			} else if (var8 == 2502) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.id;
				return 1;
			} else if (var8 == 2503) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.height * -1528330031;
				return 1;
			} else if (var8 == 2504) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.hidden ? 1 : 0;
				return 1;
			} else if (var8 == 2505) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var7.textureId;
				return 1;
			} else {
				return 2;
			}
		} else if (var0 < 2700) {
			return KeyboardState.handleScriptOp(var0);
		} else if (var0 < 2800) {
			// Mirrors the 1700 block, but each case pops a widget id instead of using the flag's
			// widget.
			int var10 = var0;
			if (var0 == 2700) {
				WidgetDef var11 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var11.parentUid;
				return 1;
			} else if (var10 == 2701) {
				WidgetDef var15;
				if ((var15 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter])).parentUid != -1) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = var15.parentComponent;
				} else {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
				}

				return 1;
			} else {
				TableNode var17;
				if (var10 == 2702) {
					int var13 = ScriptStack.intStack[--ClientState.resetCounter];
					// Pushes 1 when the queue holds an entry for the popped key, otherwise 0.
					if ((var17 = (TableNode) client.field711.get(var13)) != null) {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
					} else {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					}

					return 1;
				} else if (var10 == 2706) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = client.gameCycle;
					return 1;
				} else if (var10 == 2707) {
					WidgetDef var12 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					ScriptStack.intStack[++ClientState.resetCounter - 1] = var12.isHidden() ? 1 : 0;
					return 1;
				} else if (var10 == 2708) {
					WidgetDef var18 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					return PrayerIcons.executeComponentOp(var18);
				} else if (var10 == 2709) {
					WidgetDef var16 = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					return MapArchiveType.pushSelectorValue(var16);
				} else {
					return 2;
				}
			}
		} else if (var0 < 2900) {
			return ScriptType.runComponentOp(var0);
		} else if (var0 < 3000) {
			return ArchiveOps.executeOpcode(var0, var2);
		} else if (var0 < 3200) {
			return RegionLoader.executeClientCommand(var0, var2);
		} else if (var0 < 3300) {
			int var19 = var0;
			int var22;
			int var23;
			ArrayList var25;
			if (var0 == 3200) {
				// Arguments are read bottom-up after the pointer drops by the argument count, so
				// they arrive in the order the script pushed them.
				ClientState.resetCounter -= 3;
				CameraTargets.setCameraPosition(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1], ScriptStack.intStack[ClientState.resetCounter + 2]);
			} else if (var19 == 3201) {
				ClientState.resetCounter -= 5;
				var23 = ScriptStack.intStack[ClientState.resetCounter];
				var22 = ScriptStack.intStack[ClientState.resetCounter + 1];
				int var90 = ScriptStack.intStack[ClientState.resetCounter + 2];
				int var33 = ScriptStack.intStack[ClientState.resetCounter + 3];
				int var32 = ScriptStack.intStack[ClientState.resetCounter + 4];
				// Only the first argument goes into the list; the other four are passed as is.
				var25 = new ArrayList<>();
				var25.add(var23);
				MenuEntryBuilder.buildMenuEntries(var25, var22, var90, var33, var32);
			} else if (var19 == 3202) {
				ClientState.resetCounter -= 2;
				int var74 = ScriptStack.intStack[ClientState.resetCounter];
				var23 = ScriptStack.intStack[ClientState.resetCounter + 1];
				LocModel.removeLocation(var74);
			} else if (var19 != 3212 && var19 != 3213 && var19 != 3209 && var19 != 3181 && var19 != 3203 && var19 != 3205 && var19 != 3207) {
				// Getters. The fixed-option forms take no id. The id forms pop one id, and unknown
				// ids throw.
				if (var19 == 3214 || var19 == 3215 || var19 == 3210 || var19 == 3182 || var19 == 3204 || var19 == 3206 || var19 == 3208) {
					Direction var84 = Direction.DEFAULT;
					GameUtil var88 = GameUtil.ENTRY_0_NEG1;
					if (var19 == 3214) {
						var22 = ScriptStack.intStack[--ClientState.resetCounter];
						var84 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22);
						if (var84 == null) {
							throw new RuntimeException(String.format("Unrecognized device option %d", var22));
						}
					}

					if (var19 == 3215) {
						var22 = ScriptStack.intStack[--ClientState.resetCounter];
						var88 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22);
						if (var88 == null) {
							throw new RuntimeException(String.format("Unrecognized game option %d", var22));
						}
					}

					// The device table is tried first. An id present in both tables resolves as a
					// device option.
					if (var19 == 3210) {
						var22 = ScriptStack.intStack[--ClientState.resetCounter];
						var84 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22);
						if (var84 == null) {
							var88 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22);
							if (var88 == null) {
								throw new RuntimeException(String.format("Unrecognized osrs.client option %d", var22));
							}
						}
					} else if (var19 == 3182) {
						var84 = Direction.PRIMARY;
					} else if (var19 == 3204) {
						var88 = GameUtil.ENTRY_2_7;
					} else if (var19 == 3206) {
						var88 = GameUtil.ENTRY_3_8;
					} else if (var19 == 3208) {
						var88 = GameUtil.ENTRY_4_9;
					}

					// The game option still at its default means no game option was chosen, so the
					// device option decides what is read.
					if (var88 == GameUtil.ENTRY_0_NEG1) {
						switch (var84.index) {
						case 1:
							ClientPreferences var29;
							var23 = (var29 = ValueType.cache).enabledA ? 1 : 0;
							break;
						case 2:
							ClientPreferences var87;
							var23 = (var87 = ValueType.cache).enabledB ? 1 : 0;
							break;
						case 3:
							ClientPreferences var86;
							var23 = (var86 = ValueType.cache).enabledC ? 1 : 0;
							break;
						case 4:
							ClientPreferences var85;
							var23 = (var85 = ValueType.cache).volume * 360808631;
							break;
						case 5:
							var23 = RegionLoader.getVolume();
							break;
						default:
							String var89 = String.format("Unkown device option: %s.", var84.toString());
							throw new RuntimeException(var89);
						}
					} else {
						switch (var88.code) {
						case 1:
							var23 = ChatTypes.getFlag(ValueType.cache, 2001182471) ? 1 : 0;
							break;
						case 2:
							int var82;
							// Stored brightness runs 0 to 255 and is shown as 0 to 100. Example:
							// 128 * 100 / 255 = 50.2, which rounds to 50.
							var23 = Math.round((var82 = ChatTypes.getBrightness(ValueType.cache)) * 100 / 255.0F);
							break;
						case 3:
							int var81;
							// Stored 0 to 127 and shown as 0 to 100. Example: 64 * 100 / 127 =
							// 50.4, which rounds to 50.
							var23 = Math.round((var81 = ChatTypes.getGamma(ValueType.cache)) * 100 / 127.0F);
							break;
						case 4:
							ClientPreferences var80;
							int var28;
							var23 = Math.round((var28 = (var80 = ValueType.cache).index) * 100 / 127.0F);
							break;
						default:
							String var25x = String.format("Unkown game option: %s.", var88.toString());
							throw new RuntimeException(var25x);
						}
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = var23;
				} else if (var19 == 3211) {
					// accepted without reading or pushing anything
				} else if (var19 == 3216) {
					// Existence check. Pushes 1 only for an id that is found and is not the
					// default entry. An unknown id pushes 0 instead of throwing.
					var22 = ScriptStack.intStack[--ClientState.resetCounter];
					var23 = 0;
					Direction var91;
					if ((var91 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22)) != null) {
						var23 = var91 != Direction.DEFAULT ? 1 : 0;
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = var23;
				} else if (var19 == 3218) {
					var22 = ScriptStack.intStack[--ClientState.resetCounter];
					var23 = 0;
					GameUtil var92;
					if ((var92 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22)) != null) {
						var23 = var92 != GameUtil.ENTRY_0_NEG1 ? 1 : 0;
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = var23;
				} else if (var19 != 3217 && var19 != 3219) {
					if (var19 == 3220) {
						ClientState.resetCounter -= 2;
						ByteVarpSync.setCameraTarget(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
					} else if (var19 == 3221) {
						ClientState.resetCounter -= 6;
						var23 = ScriptStack.intStack[ClientState.resetCounter];
						var22 = ScriptStack.intStack[ClientState.resetCounter + 1];
						int var90 = ScriptStack.intStack[ClientState.resetCounter + 2];
						int var33 = ScriptStack.intStack[ClientState.resetCounter + 3];
						int var32 = ScriptStack.intStack[ClientState.resetCounter + 4];
						int var31 = ScriptStack.intStack[ClientState.resetCounter + 5];
						(var25 = new ArrayList()).add(var23);
						var25.add(var22);
						MenuEntryBuilder.buildMenuEntries(var25, var90, var33, var32, var31);
					} else {
						if (var19 != 3222) {
							return 2;
						}

						ClientState.resetCounter -= 4;
						Layout.setupViewport(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1], ScriptStack.intStack[ClientState.resetCounter + 2], ScriptStack.intStack[ClientState.resetCounter + 3]);
					}
				} else {
					// Range query: pushes a minimum of 0, then the maximum, so the maximum ends on
					// top.
					Direction var97 = Direction.DEFAULT;
					GameUtil var103 = GameUtil.ENTRY_0_NEG1;
					if (var19 == 3217) {
						var22 = ScriptStack.intStack[--ClientState.resetCounter];
						var97 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22);
						if (var97 == null) {
							throw new RuntimeException(String.format("Unrecognized device option %d", var22));
						}
					}

					if (var19 == 3219) {
						var22 = ScriptStack.intStack[--ClientState.resetCounter];
						var103 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22);
						if (var103 == null) {
							throw new RuntimeException(String.format("Unrecognized game option %d", var22));
						}
					}

					if (var103 == GameUtil.ENTRY_0_NEG1) {
						switch (var97.index) {
						case 1:
							var23 = 1;
							break;
						case 2:
							var23 = 1;
							break;
						case 3:
							var23 = 1;
							break;
						case 4:
							// The device option under index 4 has no upper clamp in the setter, so
							// its reported maximum is the largest int.
							var23 = Integer.MAX_VALUE;
							break;
						case 5:
							var23 = 100;
							break;
						default:
							String var100 = String.format("Unkown device option: %s.", var97.toString());
							throw new RuntimeException(var100);
						}
					} else {
						switch (var103.code) {
						case 1:
							var23 = 1;
							break;
						case 2:
							// Game options 2 to 4 are clamped to 0..100 by the setter, matching
							// this maximum.
							var23 = 100;
							break;
						case 3:
							var23 = 100;
							break;
						case 4:
							var23 = 100;
							break;
						default:
							String var99 = String.format("Unkown game option: %s.", var103.toString());
							throw new RuntimeException(var99);
						}
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					ScriptStack.intStack[++ClientState.resetCounter - 1] = var23;
				}
			} else {
				// Setters. The value is on top and is popped first; the option id, when one is
				// needed, lies beneath it. The script must push the id before the value.
				Direction var95 = Direction.DEFAULT;
				GameUtil var101 = GameUtil.ENTRY_0_NEG1;
				var23 = ScriptStack.intStack[--ClientState.resetCounter];
				if (var19 == 3212) {
					var22 = ScriptStack.intStack[--ClientState.resetCounter];
					var95 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22);
					if (var95 == null) {
						throw new RuntimeException(String.format("Unrecognized device option %d", var22));
					}
				}

				if (var19 == 3213) {
					var22 = ScriptStack.intStack[--ClientState.resetCounter];
					var101 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22);
					if (var101 == null) {
						throw new RuntimeException(String.format("Unrecognized game option %d", var22));
					}
				}

				// Same lookup order as the getter: device table first, then game table.
				if (var19 == 3209) {
					var22 = ScriptStack.intStack[--ClientState.resetCounter];
					var95 = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), var22);
					if (var95 == null) {
						var101 = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), var22);
						if (var101 == null) {
							throw new RuntimeException(String.format("Unrecognized osrs.client option %d", var22));
						}
					}
				} else if (var19 == 3181) {
					var95 = Direction.PRIMARY;
				} else if (var19 == 3203) {
					var101 = GameUtil.ENTRY_2_7;
				} else if (var19 == 3205) {
					var101 = GameUtil.ENTRY_3_8;
				} else if (var19 == 3207) {
					var101 = GameUtil.ENTRY_4_9;
				}

				if (var101 == GameUtil.ENTRY_0_NEG1) {
					switch (var95.index) {
					case 1:
						// Flags count as set only for exactly 1; any other value clears them.
						ValueType.cache.setFlagB(var23 == 1);
						break;
					case 2:
						ValueType.cache.setFlagC(var23 == 1);
						break;
					case 3:
						ValueType.cache.setFlagA(var23 == 1);
						break;
					case 4:
						// Negatives clamp to 0, and there is no upper bound. The stored value is
						// followed by a state flush.
						if (var23 < 0) {
							var23 = 0;
						}

						ValueType.cache.volume = var23 * -1763353337;
						ClientReset.flushState();
						break;
					case 5:
						TextOps.setVolume(var23);
						break;
					default:
						String var102 = String.format("Unkown device option: %s.", var95.toString());
						throw new RuntimeException(var102);
					}
				} else {
					switch (var101.code) {
					case 1:
						ChatTypes.setFlag(ValueType.cache, var23 == 1);
						break;
					case 2:
						// Input is clamped to 0..100 and scaled to 0..255. Example: 50 * 255 / 100
						// = 127.5, which rounds to 128 and reads back as 50.
						MusicVolume.setVolume(Math.round(Math.min(Math.max(var23, 0), 100) * 255 / 100.0F));
						break;
					case 3:
						// Input is clamped to 0..100 and scaled to 0..127. Example: 50 gives 63.5,
						// which rounds to 64.
						WidgetLoader.setVolume(Math.round(Math.min(Math.max(var23, 0), 100) * 127 / 100.0F));
						break;
					case 4:
						SpritePixelData.setVolume(Math.round(Math.min(Math.max(var23, 0), 100) * 127 / 100.0F));
						break;
					default:
						String var33x = String.format("Unkown game option: %s.", var101.toString());
						throw new RuntimeException(var33x);
					}
				}
			}

			return 1;
		} else if (var0 < 3400) {
			return QueryOps.executeOpcode(var0);
		} else if (var0 < 3500) {
			// Definition parameter lookups. A key is searched linearly among the first count
			// entries, and the definition's default applies when no key matches.
			int var44 = var0;
			ObjectDefinition var28;
			if (var0 == 3400) {
				ClientState.resetCounter -= 2;
				int var40 = ScriptStack.intStack[ClientState.resetCounter];
				int var48 = ScriptStack.intStack[ClientState.resetCounter + 1];
				var28 = TileBounds.loadObjectDefinition(var40);
				char var49 = var28.kind;

				for (int var73 = 0; var73 < var28.count; ++var73) {
					if (var48 == var28.keys[var73]) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = var28.stringValues[var73];
						// Nulling the definition marks that a match was pushed, so the default
						// below is skipped.
						var28 = null;
						break;
					}
				}

				if (var28 != null) {
					ScriptStack.stringStack[++QueueNode.counter - 1] = var28.defaultString;
				}

				return 1;
			} else if (var44 == 3408) {
				// Pops four ints in push order: expected type code, kind, definition id, then key.
				ClientState.resetCounter -= 4;
				int var43 = ScriptStack.intStack[ClientState.resetCounter];
				int var41 = ScriptStack.intStack[ClientState.resetCounter + 1];
				int var45 = ScriptStack.intStack[ClientState.resetCounter + 2];
				int var50 = ScriptStack.intStack[ClientState.resetCounter + 3];
				var28 = TileBounds.loadObjectDefinition(var45);
				// When the type code or kind does not match the definition, a placeholder is
				// pushed: the string "null" for kind 115, or 0 on the int stack for any other
				// kind.
				if (var43 != var28.typeCode || var41 != var28.kind) {
					// Kind 115 selects the string stack throughout this case; every other kind
					// uses the int stack.
					if (var41 == 115) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = "null";
					} else {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					}

					return 1;
				}

				for (int var76 = 0; var76 < var28.count; ++var76) {
					if (var50 == var28.keys[var76]) {
						if (var41 == 115) {
							ScriptStack.stringStack[++QueueNode.counter - 1] = var28.stringValues[var76];
						} else {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var28.intValues[var76];
						}

						var28 = null;
						break;
					}
				}

				if (var28 != null) {
					if (var41 == 115) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = var28.defaultString;
					} else {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = var28.defaultInt * -592889597;
					}
				}

				return 1;
			} else if (var44 == 3411) {
				int var39;
				ObjectDefinition var27 = TileBounds.loadObjectDefinition(var39 = ScriptStack.intStack[--ClientState.resetCounter]);
				ScriptStack.intStack[++ClientState.resetCounter - 1] = var27.count;
				return 1;
			} else {
				return 2;
			}
		} else if (var0 < 3600) {
			return CacheUtils.runClientScriptOp(var0);
		} else if (var0 < 3700) {
			return SoundOps.executeOpcode(var0);
		} else if (var0 < 3800) {
			return EntityHolder.resetAll();
		} else if (var0 < 3900) {
			return DefinitionCache2.handleScriptOp(var0);
		} else if (var0 < 4000) {
			return ModelOps.executeOpcode(var0);
		} else if (var0 < 4100) {
			return NodeKeyComparator.executeOpcode(var0);
		} else if (var0 < 4200) {
			return ScriptUtil.executeStringOp(var0);
		} else if (var0 < 4300) {
			return StateLoader.executeOpcode(var0);
		} else if (var0 < 5100) {
			int var52 = var0;
			int var22;
			int var23;
			if (var0 == 5000) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = client.sessionValue;
				return 1;
			} else if (var52 == 5001) {
				ClientState.resetCounter -= 3;
				client.sessionValue = ScriptStack.intStack[ClientState.resetCounter];
				// An id with no known mode falls back to Mode.ONE, so the mode written below is
				// never null.
				if ((ScreenMode.settings = PlaybackMode.fromId(ScriptStack.intStack[ClientState.resetCounter + 1])) == null) {
					ScreenMode.settings = Mode.ONE;
				}

				client.sessionFlag = ScriptStack.intStack[ClientState.resetCounter + 2];
				Checks var54;
				(var54 = PacketBuilder.create(PacketType.kind16, client.packetWriter.isaacCipher)).buffer.writeByte(client.sessionValue);
				var54.buffer.writeByte(ScreenMode.settings.value);
				var54.buffer.writeByte(client.sessionFlag);
				client.packetWriter.send(var54);
				return 1;
			} else {
				String var56;
				if (var52 == 5002) {
					var56 = ScriptStack.stringStack[--QueueNode.counter];
					ClientState.resetCounter -= 2;
					var23 = ScriptStack.intStack[ClientState.resetCounter];
					var22 = ScriptStack.intStack[ClientState.resetCounter + 1];
					Checks var35;
					(var35 = PacketBuilder.create(PacketType.kind70, client.packetWriter.isaacCipher)).buffer.writeByte(SampleRecorder.stringSlotLength(var56) + 2);
					var35.buffer.writeString(var56);
					// The first int is sent one lower than the script supplied.
					var35.buffer.writeByte(var23 - 1);
					var35.buffer.writeByte(var22);
					client.packetWriter.send(var35);
					return 1;
				} else {
					ChatLine var58;
					if (var52 == 5003) {
						ClientState.resetCounter -= 2;
						// Found or not, exactly three ints and three strings are pushed. Scripts
						// can pop a fixed layout, and a missing entry shows as id -1.
						if ((var58 = WidgetActionText.getActionEntry(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1])) != null) {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.id;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.timestamp;
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.sender != null ? var58.sender : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.prefix != null ? var58.prefix : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.text != null ? var58.text : "";
							// 1 when the line is the player's own, 2 for a friend, otherwise 0.
							// Own takes precedence.
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.isMine() ? 1 : (var58.isFriend() ? 2 : 0);
						} else {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
						}

						return 1;
					} else if (var52 == 5004) {
						var23 = ScriptStack.intStack[--ClientState.resetCounter];
						if ((var58 = ClientUtils.getComponent(var23)) != null) {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.type;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.timestamp;
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.sender != null ? var58.sender : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.prefix != null ? var58.prefix : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = var58.text != null ? var58.text : "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.isMine() ? 1 : (var58.isFriend() ? 2 : 0);
						} else {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
						}

						return 1;
					} else {
						if (var52 == 5005) {
							// Pushes -1 when no mode is set.
							if (ScreenMode.settings == null) {
								ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
							} else {
								ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.settings.value;
							}

							return 1;
						} else {
							if (var52 == 5008) {
								var56 = ScriptStack.stringStack[--QueueNode.counter];
								var23 = ScriptStack.intStack[--ClientState.resetCounter];
								Checks var34 = Shape2.createChatPacket(var23, var56, -1);
								client.packetWriter.send(var34);
								return 1;
							} else if (var52 == 5009) {
								QueueNode.counter -= 2;
								var56 = ScriptStack.stringStack[QueueNode.counter];
								String var37 = ScriptStack.stringStack[QueueNode.counter + 1];
								Checks var59;
								(var59 = PacketBuilder.create(PacketType.kind51, client.packetWriter.isaacCipher)).buffer.writeByte(0);
								int var64 = var59.buffer.offset;
								var59.buffer.writeString(var56);
								NodeKeyComparator.writeString(var59.buffer, var37);
								var59.buffer.writeSize(var59.buffer.offset - var64);
								client.packetWriter.send(var59);
								return 1;
							} else if (var52 == 5010) {
								var56 = ScriptStack.stringStack[--QueueNode.counter];
								ClientState.resetCounter -= 2;
								var23 = ScriptStack.intStack[ClientState.resetCounter];
								var22 = ScriptStack.intStack[ClientState.resetCounter + 1];
								Checks var65 = Shape2.createChatPacket(var23, var56, var22);
								client.packetWriter.send(var65);
								return 1;
							} else {
								if (var52 != 5015) {
									if (var52 == 5016) {
										ScriptStack.intStack[++ClientState.resetCounter - 1] = client.sessionFlag;
										return 1;
									}

									if (var52 == 5017) {
										var23 = ScriptStack.intStack[--ClientState.resetCounter];
										ScriptStack.intStack[++ClientState.resetCounter - 1] = HashLookup.lookupHash(var23);
										return 1;
									}

									if (var52 == 5018) {
										var23 = ScriptStack.intStack[--ClientState.resetCounter];
										AnimBase var75;
										// Pushes the id of the next line, or -1 when the key is
										// unknown or the line is last before the list sentinel.
										ScriptStack.intStack[++ClientState.resetCounter - 1] = (var75 = (ChatLine) NodeHashTable.getNode(ChatState.messagesById, var23)) == null ? -1 : ((var75.next == ChatState.recentMessages.sentinel) ? -1 : ((ChatLine) var75.next).id);
										return 1;
									}

									if (var52 == 5019) {
										var23 = ScriptStack.intStack[--ClientState.resetCounter];
										AnimBase var46;
										// Same as above, but for the previous line.
										ScriptStack.intStack[++ClientState.resetCounter - 1] = (var46 = (ChatLine) NodeHashTable.getNode(ChatState.messagesById, var23)) == null ? -1 : ((var46.prev == ChatState.recentMessages.sentinel) ? -1 : ((ChatLine) var46.prev).id);
										return 1;
									}

									if (var52 == 5020) {
										var56 = ScriptStack.stringStack[--QueueNode.counter];
										ChatCommands.handleCommand(var56);
										return 1;
									}

									if (var52 == 5021) {
										// Stored lower-cased and trimmed, so the getter below
										// returns the normalised form.
										client.chatInput = ScriptStack.stringStack[--QueueNode.counter].toLowerCase().trim();
										return 1;
									}

									if (var52 == 5022) {
										ScriptStack.stringStack[++QueueNode.counter - 1] = client.chatInput;
										return 1;
									}

									if (var52 == 5023) {
										var56 = ScriptStack.stringStack[--QueueNode.counter];
										System.out.println(var56);
										return 1;
									}

									// Same layout as the lookup above, with an extra empty string
									// and a trailing 0. Both branches keep four ints and four
									// strings.
									if (var52 == 5030) {
										ClientState.resetCounter -= 2;
										if ((var58 = WidgetActionText.getActionEntry(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1])) != null) {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.id;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.timestamp;
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.sender != null ? var58.sender : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.prefix != null ? var58.prefix : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.text != null ? var58.text : "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.isMine() ? 1 : (var58.isFriend() ? 2 : 0);
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
										} else {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
										}

										return 1;
									}

									if (var52 == 5031) {
										var23 = ScriptStack.intStack[--ClientState.resetCounter];
										if ((var58 = ClientUtils.getComponent(var23)) != null) {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.type;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.timestamp;
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.sender != null ? var58.sender : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.prefix != null ? var58.prefix : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = var58.text != null ? var58.text : "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = var58.isMine() ? 1 : (var58.isFriend() ? 2 : 0);
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
										} else {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
											ScriptStack.stringStack[++QueueNode.counter - 1] = "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
										}

										return 1;
									} else {
										return 2;
									}
								} else {
									// Pushes an empty string when there is no current state or no
									// player name.
									ScriptStack.stringStack[++QueueNode.counter - 1] = GameState.localPlayer != null && GameState.localPlayer.name != null ? PlayerName.getDisplay(GameState.localPlayer.name, 1502024244) : "";
									return 1;
								}
							}
						}
					}
				}
			}
		} else if (var0 < 5400) {
			return CanvasWrapper.executeStackOp(var0);
		} else if (var0 < 5600) {
			return MessageWriter.executeOpcode(var0);
		} else if (var0 < 5700) {
			return TileOffsets.executeOpcode(var0);
		} else if (var0 < 6300) {
			return ActorComparator.executeCameraOp(var0);
		} else if (var0 < 6600) {
			return ViewportBounds.handleClientCommand(var0);
		} else if (var0 < 6700) {
			return EffectSource.getFileNameHashes(var0);
		} else if (var0 < 6800) {
			return ScriptOps.executeOpcode(var0);
		} else if (var0 < 6900) {
			return ScriptStringOps.executeGetName(var0);
		} else if (var0 < 7000) {
			// 6900 to 6999 are never handled.
			return 2;
		} else if (var0 < 7100) {
			return OverlayMode.getDefaultLevel();
		} else if (var0 < 7200) {
			return SceneOps.executeOpcodeAlt(var0);
		} else if (var0 < 7500) {
			return AnimationData.executeOpcode(var0);
		} else if (var0 < 7600) {
			return VarOps.executeOpcode(var0);
		} else if (var0 < 7700) {
			return SceneData.executeSceneOp(var0, var1, var2, (short) 128);
		} else if (var0 < 8000) {
			return GroundOps.executeOpcodeAlt(var0);
		} else {
			// Opcodes from 8100 up are unrecognised.
			return var0 < 8100 ? HealthBarDefinition.executeOpcode(var0) : 2;
		}
	}

	public NodeRef() {
		this.slot = null;
	}

	@ObfuscatedSignature(
		signature = "(Lcc;)V"
	)
	NodeRef(RawSource var1) {
		if (var1 != null) {
			this.slot = new WidgetActionText(var1, null);
		}

	}

	@ObfuscatedSignature(
		signature = "(Lbc;)V"
	)
	public NodeRef(PcmSound var1) {
		if (var1 != null) {
			this.slot = new WidgetActionText(null, var1);
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/CharSequence;IZB)Z",
		garbageValue = "-25"
	)
	static boolean isInteger(CharSequence var0, int var1) {
		boolean var2 = false;
		boolean var3 = false;
		int var4 = 0;
		int var5 = var0.length();

		for (int var6 = 0; var6 < var5; ++var6) {
			int var7 = var0.charAt(var6);
			if (var6 == 0) {
				if (var7 == 45) {
					var2 = true;
					continue;
				}

				if (var7 == 43) {
					continue;
				}
			}

			// Letters map to values of 10 and above, so they only pass this step to be rejected by
			// the digit check below.
			if (var7 >= 48 && var7 <= 57) {
				var7 -= 48;
			} else if (var7 >= 65 && var7 <= 90) {
				var7 -= 55;
			} else {
				if (var7 < 97 || var7 > 122) {
					return false;
				}

				var7 -= 87;
			}

			if (var7 >= 10) {
				return false;
			}

			// Digits are accumulated with the sign applied. A negative number builds downward, so
			// -2147483648 fits.
			if (var2) {
				var7 = -var7;
			}

			int var8 = var4 * 10 + var7;
			// Overflow check. For "2147483648", 214748364 * 10 + 8 wraps to -2147483648, and
			// dividing by 10 no longer gives 214748364.
			if (var8 / 10 != var4) {
				return false;
			}

			var4 = var8;
			var3 = true;
		}

		return var3;
	}

	@ObfuscatedName("ly")
	@ObfuscatedSignature(
		signature = "(Ldx;IIIII)V",
		garbageValue = "-1177802429"
	)
	static final void addEntityMenuOptions(Npc var0, int var1, int var2, int var3, int var4) {
		if (Renderable2.isOnScreen(var0, false)) {
			int var22 = var4;
			int var6 = var3;
			int var7 = var2;
			int var8 = var1;
			Npc var9 = var0;
			if (var0.entityId != client.field648 && client.rightClickMenu.count < 400) {
				String var24;
				// A skill level of 0 means the combat level is shown with its colour tag relative
				// to the local player; otherwise the skill level is shown.
				if (var9.skillLevel == 0) {
					var24 = var9.decorations[0] + var9.playerName + var9.decorations[1] + LevelColors.getLevelTag(var9.combatLevel, GameState.localPlayer.combatLevel) + "  (level-" + var9.combatLevel + ")" + var9.decorations[2];
				} else {
					var24 = var9.decorations[0] + var9.playerName + var9.decorations[1] + "  (skill-" + var9.skillLevel + ")" + var9.decorations[2];
				}

				int var11;
				int var12;
				// An item being used or an active spell replaces the actor's own options. A spell
				// adds its entry only when bit 8 of the selection flags is set.
				if (client.field475 == 1) {
					MenuActions.addMenuEntry("Use", client.selectedName + " -> " + WorldViewStore.colorTag(16777215) + var24, 14, var1, var2, var3, -1, false, var4);
				} else if (client.field510) {
					if ((SelectionState.flags & 8) == 8) {
						MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + WorldViewStore.colorTag(16777215) + var24, 15, var1, var2, var3, -1, false, var4);
					}
				} else {
					// Options are added from slot 7 down to 0, so slot 0 is added last.
					for (int var23 = 7; var23 >= 0; --var23) {
						if (client.menuOptions[var23] != null) {
							var11 = 0;
							if (client.menuOptions[var23].equalsIgnoreCase("Attack")) {
								// With the attack setting at NONE, the Attack entry is left out
								// entirely.
								if (AttackOption.NONE == client.field838) {
									continue;
								}

								boolean var25;
								if (client.field838 == AttackOption.ENEMY_ONLY || AttackOption.ALWAYS == client.field838 && var9.combatLevel > GameState.localPlayer.combatLevel) {
									var25 = true;
								} else {
									var25 = false;
								}

								// When both sides have a non-zero team, the team comparison
								// overrides the level-based result: same team adds 2000, a
								// different team does not.
								if (GameState.localPlayer.team != 0 && var9.team != 0) {
									if (var9.team == GameState.localPlayer.team) {
										var25 = true;
									} else {
										var25 = false;
									}
								} else if (client.field838 == AttackOption.ATTACKABLE_ONLY && var9.isAttackable()) {
									var25 = true;
								}

								if (var25) {
									// Adding 2000 moves the entry to a different type value than
									// the option's base priority.
									var11 += 2000;
								}
							} else if (client.menuOptionFlags[var23]) {
								var11 += 2000;
							}

							var12 = client.menuOptionPriorities[var23] + var11;
							MenuActions.addMenuEntry(client.menuOptions[var23], WorldViewStore.colorTag(16777215) + var24, var12, var8, var7, var6, -1, false, var22);
						}
					}
				}

				// Only the first entry of type 23 has its text replaced with this actor's label.
				for (var11 = 0; var11 < client.rightClickMenu.count; ++var11) {
					if (client.rightClickMenu.actions[var11] == 23) {
						client.rightClickMenu.targets[var11] = WorldViewStore.colorTag(16777215) + var24;
						break;
					}
				}

			}
		}
	}

	@ObfuscatedName("mg")
	@ObfuscatedSignature(
		signature = "(II)V",
		garbageValue = "1410523996"
	)
	static void captureMenuEntry(int var0) {
		MenuSelection.selected = new MenuSelection();
		client.resetMenuState(-1);
		MenuSelection.selected.option = client.rightClickMenu.param0s[var0];
		MenuSelection.selected.arg1 = client.rightClickMenu.param1s[var0];
		MenuSelection.selected.action = client.rightClickMenu.actions[var0];
		MenuSelection.selected.itemId = client.rightClickMenu.identifiers[var0];
		MenuSelection.selected.arg0 = client.rightClickMenu.itemIds[var0];
		MenuSelection.selected.name = client.rightClickMenu.options[var0];
		MenuSelection.selected.text = client.rightClickMenu.targets[var0];
		MenuSelection.selected.x = client.rightClickMenu.param0s[var0];
		MenuSelection.selected.y = client.rightClickMenu.param1s[var0];
	}

	@ObfuscatedName("nd")
	@ObfuscatedSignature(
		signature = "(IIIILvf;Lnf;I)V",
		garbageValue = "-985042487"
	)
	static final void drawDirectionArrow(int var0, int var1, int var2, int var3, Sprite var4, PairedIntArrays var5) {
		int var6 = var3 * var3 + var2 * var2;
		if (var6 > 4225 && var6 < 90000) {
			// The yaw is masked to 0..2047 to index the 2048-entry sine and cosine tables.
			int var7 = client.field486 & 2047;
			int var8 = Rasteriser.sine[var7];
			int var9 = Rasteriser.cosine[var7];
			// The offset is rotated by the camera yaw in 16.16 fixed point, and the shift drops
			// the fraction.
			int var31 = var9 * var2 + var3 * var8 >> 16;
			int var33 = var3 * var9 - var8 * var2 >> 16;
			double var30 = Math.atan2((double)var31, (double)var33);
			// The arrow sits 25 pixels inside half the map height.
			int var11 = var5.height / 2 - 25;
			int var12 = (int)(Math.sin(var30) * (double)var11);
			int var13 = (int)(Math.cos(var30) * (double)var11);
			Sprite var14 = UiAssets.arrow;
			// the arrow sprite is drawn as a fixed 20x20 square
			int var17 = var12 + (var0 + var5.height / 2 - 20 / 2);
			int var18 = var5.width / 2 + var1 - 20 / 2 - var13 - 10;
			int var19 = 256;
			double var20 = var30;
			int var32 = var18;
			int var34 = var17;
			Sprite var27 = var14;

			try {
				int var43 = (int)(Math.sin(var20) * 65536.0D);
				int var45 = (int)(Math.cos(var20) * 65536.0D);
				// Shifting left then right keeps the low 24 bits sign-extended. Sine and cosine
				// scaled by 65536 already fit, so they pass unchanged.
				var43 = var43 << 8 >> 8;
				var45 = var45 << 8 >> 8;
				// Start sample in 16.16 fixed point: 983040 is 15 << 16, offset back by 10 steps
				// along both rotated axes.
				int var46 = var43 * -10 + var45 * -10 + 983040;
				int var29 = var45 * -10 - var43 * -10 + 983040;
				int var47 = var34 + var32 * Rasterizer2D.width;

				for (int var35 = 0; var35 < 20; ++var35) {
					int var36 = var47;
					int var48 = var46;
					int var37 = var29;

					for (int var38 = -20; var38 < 0; ++var38) {
						int var49 = var27.pixels[var27.width * (var37 >> 16) + (var48 >> 16)];
						// Zero pixels are transparent and skipped. Others are written fully
						// opaque.
						if (var49 != 0) {
							Rasterizer2D.pixels[var36++] = var49 | -16777216;
						} else {
							++var36;
						}

						var48 += var45;
						var37 -= var43;
					}

					var46 += var43;
					var29 += var45;
					var47 += Rasterizer2D.width;
				}
			} catch (Exception var28) {
				;
			}
		} else {
			MinimapRenderer.drawMaskedSprite(var0, var1, var2, var3, var4, var5);
		}

	}

	/**
	 * Fills the slot on first use: while the value is unset it is loaded from the source, and the
	 * source is then dropped. Later calls return the cached value. Callers hold the slot's lock so
	 * only one thread loads.
	 */
	@ObfuscatedName("nr")
	@ObfuscatedSignature(
		signature = "(Lcn;I)Lbc;"
	)
	private static PcmSound loadValue(NodeRef var0, int var1) {
		if (var0 == null) {
			var0.tryFetchValue();
		}

		// Once the source has been cleared, a null value would reach the source field again, so
		// the value must be set before the source is nulled.
		if (var0.slot.value == null) {
			var0.slot.value = var0.slot.source.load((int[])null);
			var0.slot.source = null;
		}

		return var0.slot.value;
	}
}
