/*
 * Wraps a sound that can be stored ready-made or loaded on first use, and also holds several
 * static client routines. For the sound, a constructor puts either a source or a finished sound
 * into a lock-guarded slot; each read takes the slot lock and calls loadValue, which loads from
 * the source once and caches the result. The blocking read waits for the lock, while the try-reads
 * give up and return null. executeOpcode dispatches script opcodes by numeric range and handles
 * some ranges inline, using ScriptStack.intStack and stringStack with ClientState.resetCounter and
 * QueueNode.counter as stack tops. The other statics parse integer text, add NPC menu entries,
 * capture a chosen menu entry and draw a rotated minimap arrow.
 */
package osrs;

import java.util.ArrayList;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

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

	/**
	 * Null means the reference holds nothing. Otherwise the slot carries the lock plus a source
	 * and a cached value. loadValue fills the value from the source and then drops the source.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "Lbo;"
	)
	private WidgetActionText slot;

	/**
	 * True only for the no-argument constructor, or when a constructor was given null. A slot
	 * whose sound has not been loaded yet still counts as non-empty.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(B)Z",
		garbageValue = "-39"
	)
	public final boolean isEmpty() {
		return this.slot == null;
	}

	/**
	 * Blocks until it holds the slot lock, so only one thread at a time can run the load in
	 * loadValue. The finally block releases the lock even when the load throws. An empty reference
	 * returns null without locking.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(S)Lbc;",
		garbageValue = "-2570"
	)
	public final PcmSound getValue() {
		if (this.slot != null) {
			this.slot.lock.lock();

			PcmSound sound;
			try {
				sound = loadValue(this, -153543142);
			} finally {
				this.slot.lock.unlock();
			}

			return sound;
		} else {
			return null;
		}
	}

	/**
	 * Non-blocking read. It returns null both when the reference is empty and when another thread
	 * holds the lock, so a null result does not mean that no sound exists.
	 */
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

	/**
	 * Same steps as tryGetValue: one tryLock attempt, then a load under the lock, with null
	 * returned when the lock is busy.
	 */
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

	/**
	 * Static form of the non-blocking read. It makes one tryLock attempt on the given reference's
	 * slot and never waits.
	 */
	@ObfuscatedName("xs")
	@ObfuscatedSignature(
		signature = "(Lcn;I)Lbc;"
	)
	public static PcmSound valueOf(NodeRef ref, int unused) {
		if (ref == null) {
			return ref.tryGetValue();
		}

		if (ref.slot != null && ref.slot.lock.tryLock()) {
			try {
				return loadValue(ref, -1373017010);
			} finally {
				ref.slot.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Each inline branch returns 1 once it has consumed its arguments and pushed its results, and
	 * 2 for an opcode it does not recognise. Delegated ranges return whatever their handler
	 * returns. Several handlers serve two ranges a thousand apart; for example, StringOps gets
	 * both 1000-1099 and 2000-2099. In the inline 1700 ops the secondary flag picks the widget,
	 * while the matching 2500 and 2700 ops pop a widget id from the stack instead.
	 */
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(ILdm;ZI)I",
		garbageValue = "1825257480"
	)
	static int executeOpcode(int opcode, ChatCommands script, boolean secondary) {
		// The bounds rise in order, so each test only needs an upper limit and an opcode goes to
		// the first range whose bound exceeds it. For example, 1250 fails the tests for 1000, 1100
		// and 1200, then passes the one for 1300 and goes to BitOps.
		if (opcode < 1000) {
			return IntOps.executeOpcode(opcode, secondary);
		} else if (opcode < 1100) {
			return StringOps.executeOpcode(opcode, secondary);
		} else if (opcode < 1200) {
			return ScriptWidgetOps.executeWidgetOp(opcode, secondary);
		} else if (opcode < 1300) {
			return BitOps.executeOpcode(opcode, secondary);
		} else if (opcode < 1400) {
			return PathGrid.handleWidgetCommand(opcode, secondary);
		} else if (opcode < 1500) {
			return MiscOps.executeOpcode(opcode, secondary);
		} else if (opcode < 1600) {
			return IntOps.executeOpcodeAlt(opcode, secondary);
		} else if (opcode < 1700) {
			return ClientScriptOps.executeWidgetOp(opcode, secondary);
		} else if (opcode < 1800) {
			boolean isSecondary = secondary;
			int op = opcode;
			// When secondary is true the op reads DefaultWidgetTarget.target, otherwise
			// HslConverter.activeWidget.
			WidgetDef widget = isSecondary ? DefaultWidgetTarget.target : HslConverter.activeWidget;
			if (op == 1700) {
				// This is the push idiom used throughout: the pre-increment raises the top, and
				// the write goes to the old top. With a counter of 3, the value lands at index 3
				// and the counter becomes 4.
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.parentUid;
				return 1;
			} else if (op == 1701) {
				// A widget with a parentUid of -1 pushes 0 instead of its parentComponent.
				if (widget.parentUid != -1) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.parentComponent;
				} else {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
				}

				return 1;
			} else if (op == 1702) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.y;
				return 1;
			} else if (op == 1707) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.isHidden() ? 1 : 0;
				return 1;
			} else if (op == 1708) {
				return PrayerIcons.executeComponentOp(widget);
			} else if (op == 1709) {
				return MapArchiveType.pushSelectorValue(widget);
			} else {
				return 2;
			}
		} else if (opcode < 1900) {
			return ObjectOps.executeOpcode(opcode, secondary);
		} else if (opcode < 2000) {
			return ArchiveOps.executeOpcode(opcode, secondary);
		} else if (opcode < 2100) {
			return StringOps.executeOpcode(opcode, secondary);
		} else if (opcode < 2200) {
			return ScriptWidgetOps.executeWidgetOp(opcode, secondary);
		} else if (opcode < 2300) {
			return BitOps.executeOpcode(opcode, secondary);
		} else if (opcode < 2400) {
			return PathGrid.handleWidgetCommand(opcode, secondary);
		} else if (opcode < 2500) {
			return MiscOps.executeOpcode(opcode, secondary);
		} else if (opcode < 2600) {
			int op = opcode;
			// The widget id is popped before the op is checked, so even an unknown op in 2500-2599
			// takes one int off the stack before it returns 2.
			WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);

			if (op == 2500) {
				// x and height are pushed multiplied by a fixed int constant, with int
				// wrap-around, while width, id and textureId are pushed as stored.
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.x * -448464889;
				return 1;
			} else if (op == 2501) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.width;
				return 1;
			} else if (op == 2502) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.id;
				return 1;
			} else if (op == 2503) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.height * -1528330031;
				return 1;
			} else if (op == 2504) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.hidden ? 1 : 0;
				return 1;
			} else if (op == 2505) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.textureId;
				return 1;
			} else {
				return 2;
			}
		} else if (opcode < 2700) {
			return KeyboardState.handleScriptOp(opcode);
		} else if (opcode < 2800) {
			int op = opcode;
			// In this range each branch pops its own widget id, so 2702 pops only a table key and
			// 2706 pops nothing.
			if (opcode == 2700) {
				WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
				ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.parentUid;
				return 1;
			} else if (op == 2701) {
				WidgetDef widget;
				if ((widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter])).parentUid != -1) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.parentComponent;
				} else {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
				}

				return 1;
			} else {
				TableNode entry;
				if (op == 2702) {
					int key = ScriptStack.intStack[--ClientState.resetCounter];
					// Pushes 1 when client.field711 holds an entry for the popped key, otherwise
					// 0.
					if ((entry = (TableNode) client.field711.get(key)) != null) {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 1;
					} else {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					}

					return 1;
				} else if (op == 2706) {
					ScriptStack.intStack[++ClientState.resetCounter - 1] = client.gameCycle;
					return 1;
				} else if (op == 2707) {
					WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					ScriptStack.intStack[++ClientState.resetCounter - 1] = widget.isHidden() ? 1 : 0;
					return 1;
				} else if (op == 2708) {
					WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					return PrayerIcons.executeComponentOp(widget);
				} else if (op == 2709) {
					WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
					return MapArchiveType.pushSelectorValue(widget);
				} else {
					return 2;
				}
			}
		} else if (opcode < 2900) {
			return ScriptType.runComponentOp(opcode);
		} else if (opcode < 3000) {
			return ArchiveOps.executeOpcode(opcode, secondary);
		} else if (opcode < 3200) {
			return RegionLoader.executeClientCommand(opcode, secondary);
		} else if (opcode < 3300) {
			// Branches in this range that do not return 2 all fall through to the shared return 1
			// at the end of the range.
			int op = opcode;
			int arg;
			int value;
			ArrayList ids;
			if (opcode == 3200) {
				// Multi-argument pops lower the counter first and then read upward, so arguments
				// come out in the order the script pushed them. For example, a counter of 7 drops
				// to 4, and indexes 4, 5 and 6 become the three coordinates.
				ClientState.resetCounter -= 3;
				CameraTargets.setCameraPosition(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1], ScriptStack.intStack[ClientState.resetCounter + 2]);
			} else if (op == 3201) {
				ClientState.resetCounter -= 5;
				value = ScriptStack.intStack[ClientState.resetCounter];
				arg = ScriptStack.intStack[ClientState.resetCounter + 1];
				int y = ScriptStack.intStack[ClientState.resetCounter + 2];
				int width = ScriptStack.intStack[ClientState.resetCounter + 3];
				int height = ScriptStack.intStack[ClientState.resetCounter + 4];
				// 3201 passes a one-element id list to buildMenuEntries; 3221 below passes two.
				ids = new ArrayList<>();
				ids.add(value);
				MenuEntryBuilder.buildMenuEntries(ids, arg, y, width, height);
			} else if (op == 3202) {
				ClientState.resetCounter -= 2;
				int locationId = ScriptStack.intStack[ClientState.resetCounter];
				value = ScriptStack.intStack[ClientState.resetCounter + 1];
				LocModel.removeLocation(locationId);
			} else if (op != 3212 && op != 3213 && op != 3209 && op != 3181 && op != 3203 && op != 3205 && op != 3207) {
				// Getters: each one resolves an option and pushes exactly one int.
				if (op == 3214 || op == 3215 || op == 3210 || op == 3182 || op == 3204 || op == 3206 || op == 3208) {
					// While gameOption stays ENTRY_0_NEG1, the device-option switch decides the
					// result. 3214 and 3182 only set deviceOption, whereas 3215, 3204, 3206 and
					// 3208 set gameOption.
					Direction deviceOption = Direction.DEFAULT;
					GameUtil gameOption = GameUtil.ENTRY_0_NEG1;
					if (op == 3214) {
						arg = ScriptStack.intStack[--ClientState.resetCounter];
						deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg);
						if (deviceOption == null) {
							throw new RuntimeException(String.format("Unrecognized device option %d", arg));
						}
					}

					if (op == 3215) {
						arg = ScriptStack.intStack[--ClientState.resetCounter];
						gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg);
						if (gameOption == null) {
							throw new RuntimeException(String.format("Unrecognized game option %d", arg));
						}
					}

					// 3210 pops a single id and tries it as a device option first, then as a game
					// option. An id that matches both lists therefore resolves to the device
					// option, and an id that matches neither throws.
					if (op == 3210) {
						arg = ScriptStack.intStack[--ClientState.resetCounter];
						deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg);
						if (deviceOption == null) {
							gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg);
							if (gameOption == null) {
								throw new RuntimeException(String.format("Unrecognized osrs.client option %d", arg));
							}
						}
					} else if (op == 3182) {
						deviceOption = Direction.PRIMARY;
					} else if (op == 3204) {
						gameOption = GameUtil.ENTRY_2_7;
					} else if (op == 3206) {
						gameOption = GameUtil.ENTRY_3_8;
					} else if (op == 3208) {
						gameOption = GameUtil.ENTRY_4_9;
					}

					if (gameOption == GameUtil.ENTRY_0_NEG1) {
						switch (deviceOption.index) {
						case 1:
							ClientPreferences prefsA;
							value = (prefsA = ValueType.cache).enabledA ? 1 : 0;
							break;
						case 2:
							ClientPreferences prefsB;
							value = (prefsB = ValueType.cache).enabledB ? 1 : 0;
							break;
						case 3:
							ClientPreferences prefsC;
							value = (prefsC = ValueType.cache).enabledC ? 1 : 0;
							break;
						case 4:
							ClientPreferences prefsVolume;
							// Volume is stored scaled by a constant and is multiplied back before
							// it is pushed.
							value = (prefsVolume = ValueType.cache).volume * 360808631;
							break;
						case 5:
							value = RegionLoader.getVolume();
							break;
						default:
							String message = String.format("Unkown device option: %s.", deviceOption.toString());
							throw new RuntimeException(message);
						}
					} else {
						switch (gameOption.code) {
						case 1:
							value = ChatTypes.getFlag(ValueType.cache, 2001182471) ? 1 : 0;
							break;
						case 2:
							int brightness;
							// The stored 0-255 brightness is reported as a rounded percentage; the
							// int product is divided as a float. For example, 128 gives 12800 /
							// 255 = 50.2, which rounds to 50.
							value = Math.round((brightness = ChatTypes.getBrightness(ValueType.cache)) * 100 / 255.0F);
							break;
						case 3:
							int gamma;
							// The 0-127 store becomes a percentage. For example, 64 gives 6400 /
							// 127 = 50.39, which rounds to 50.
							value = Math.round((gamma = ChatTypes.getGamma(ValueType.cache)) * 100 / 127.0F);
							break;
						case 4:
							ClientPreferences prefs;
							int storedValue;
							value = Math.round((storedValue = (prefs = ValueType.cache).index) * 100 / 127.0F);
							break;
						default:
							String message = String.format("Unkown game option: %s.", gameOption.toString());
							throw new RuntimeException(message);
						}
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
				} else if (op == 3211) {
					// accepted without reading or pushing anything
				} else if (op == 3216) {
					// 3216 pushes 1 only when the id maps to a device option other than DEFAULT.
					// It pushes 0 for DEFAULT or an unknown id, so it never throws.
					arg = ScriptStack.intStack[--ClientState.resetCounter];
					value = 0;
					Direction deviceOption;
					if ((deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg)) != null) {
						value = deviceOption != Direction.DEFAULT ? 1 : 0;
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
				} else if (op == 3218) {
					// 3218 is the game-option twin of 3216: it pushes 1 for a known option other
					// than ENTRY_0_NEG1, otherwise 0.
					arg = ScriptStack.intStack[--ClientState.resetCounter];
					value = 0;
					GameUtil gameOption;
					if ((gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg)) != null) {
						value = gameOption != GameUtil.ENTRY_0_NEG1 ? 1 : 0;
					}

					ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
				} else if (op != 3217 && op != 3219) {
					if (op == 3220) {
						ClientState.resetCounter -= 2;
						ByteVarpSync.setCameraTarget(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
					} else if (op == 3221) {
						// Pops six ints. The first two become the id list, and the last four
						// become the position and size.
						ClientState.resetCounter -= 6;
						value = ScriptStack.intStack[ClientState.resetCounter];
						arg = ScriptStack.intStack[ClientState.resetCounter + 1];
						int x = ScriptStack.intStack[ClientState.resetCounter + 2];
						int y = ScriptStack.intStack[ClientState.resetCounter + 3];
						int width = ScriptStack.intStack[ClientState.resetCounter + 4];
						int height = ScriptStack.intStack[ClientState.resetCounter + 5];
						(ids = new ArrayList()).add(value);
						ids.add(arg);
						MenuEntryBuilder.buildMenuEntries(ids, x, y, width, height);
					} else {
						// An unknown 3200-range op returns 2 here without popping or pushing
						// anything.
						if (op != 3222) {
							return 2;
						}

						ClientState.resetCounter -= 4;
						Layout.setupViewport(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1], ScriptStack.intStack[ClientState.resetCounter + 2], ScriptStack.intStack[ClientState.resetCounter + 3]);
					}
				} else {
					// 3217 and 3219 report each option's upper bound rather than its current
					// value: 1 for the flag options, 100 for the percentage options, and
					// Integer.MAX_VALUE for device case 4.
					Direction deviceOption = Direction.DEFAULT;
					GameUtil gameOption = GameUtil.ENTRY_0_NEG1;
					if (op == 3217) {
						arg = ScriptStack.intStack[--ClientState.resetCounter];
						deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg);
						if (deviceOption == null) {
							throw new RuntimeException(String.format("Unrecognized device option %d", arg));
						}
					}

					if (op == 3219) {
						arg = ScriptStack.intStack[--ClientState.resetCounter];
						gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg);
						if (gameOption == null) {
							throw new RuntimeException(String.format("Unrecognized game option %d", arg));
						}
					}

					if (gameOption == GameUtil.ENTRY_0_NEG1) {
						switch (deviceOption.index) {
						case 1:
							value = 1;
							break;
						case 2:
							value = 1;
							break;
						case 3:
							value = 1;
							break;
						case 4:
							value = Integer.MAX_VALUE;
							break;
						case 5:
							value = 100;
							break;
						default:
							String message = String.format("Unkown device option: %s.", deviceOption.toString());
							throw new RuntimeException(message);
						}
					} else {
						switch (gameOption.code) {
						case 1:
							value = 1;
							break;
						case 2:
							value = 100;
							break;
						case 3:
							value = 100;
							break;
						case 4:
							value = 100;
							break;
						default:
							String message = String.format("Unkown game option: %s.", gameOption.toString());
							throw new RuntimeException(message);
						}
					}

					// Two ints are pushed, 0 and then the bound, which leaves the bound on top of
					// the stack.
					ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					ScriptStack.intStack[++ClientState.resetCounter - 1] = value;
				}
			} else {
				// Setters pop the new value first, from the top of the stack, and then the option
				// id beneath it, so scripts must push the id before the value.
				Direction deviceOption = Direction.DEFAULT;
				GameUtil gameOption = GameUtil.ENTRY_0_NEG1;
				value = ScriptStack.intStack[--ClientState.resetCounter];
				if (op == 3212) {
					arg = ScriptStack.intStack[--ClientState.resetCounter];
					deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg);
					if (deviceOption == null) {
						throw new RuntimeException(String.format("Unrecognized device option %d", arg));
					}
				}

				if (op == 3213) {
					arg = ScriptStack.intStack[--ClientState.resetCounter];
					gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg);
					if (gameOption == null) {
						throw new RuntimeException(String.format("Unrecognized game option %d", arg));
					}
				}

				if (op == 3209) {
					arg = ScriptStack.intStack[--ClientState.resetCounter];
					deviceOption = (Direction) ParamComposition.findByIndex(PathFinder.getDirections(), arg);
					if (deviceOption == null) {
						gameOption = (GameUtil) ParamComposition.findByIndex(ConfigFlags.getGameOptions(), arg);
						if (gameOption == null) {
							throw new RuntimeException(String.format("Unrecognized osrs.client option %d", arg));
						}
					}
				} else if (op == 3181) {
					deviceOption = Direction.PRIMARY;
				} else if (op == 3203) {
					gameOption = GameUtil.ENTRY_2_7;
				} else if (op == 3205) {
					gameOption = GameUtil.ENTRY_3_8;
				} else if (op == 3207) {
					gameOption = GameUtil.ENTRY_4_9;
				}

				if (gameOption == GameUtil.ENTRY_0_NEG1) {
					switch (deviceOption.index) {
					case 1:
						// Only a value of exactly 1 sets a flag; 0, 2 or any other number clears
						// it.
						ValueType.cache.setFlagB(value == 1);
						break;
					case 2:
						ValueType.cache.setFlagC(value == 1);
						break;
					case 3:
						ValueType.cache.setFlagA(value == 1);
						break;
					case 4:
						// A negative volume is clamped to 0 before it is scaled into storage, and
						// flushState runs after the write.
						if (value < 0) {
							value = 0;
						}

						ValueType.cache.volume = value * -1763353337;
						ClientReset.flushState();
						break;
					case 5:
						TextOps.setVolume(value);
						break;
					default:
						String message = String.format("Unkown device option: %s.", deviceOption.toString());
						throw new RuntimeException(message);
					}
				} else {
					switch (gameOption.code) {
					case 1:
						ChatTypes.setFlag(ValueType.cache, value == 1);
						break;
					case 2:
						// The percentage is clamped to 0-100 and then mapped onto 0-255. For
						// example, 50 gives 127.5, which Math.round turns into 128, and 150 is
						// clamped to 100, which gives 255.
						MusicVolume.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 255 / 100.0F));
						break;
					case 3:
						// This maps onto 0-127 instead: 50 gives 63.5, which rounds to 64. Case 4
						// uses the same formula.
						WidgetLoader.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F));
						break;
					case 4:
						SpritePixelData.setVolume(Math.round(Math.min(Math.max(value, 0), 100) * 127 / 100.0F));
						break;
					default:
						String message = String.format("Unkown game option: %s.", gameOption.toString());
						throw new RuntimeException(message);
					}
				}
			}

			return 1;
		} else if (opcode < 3400) {
			return QueryOps.executeOpcode(opcode);
		} else if (opcode < 3500) {
			int op = opcode;
			ObjectDefinition definition;
			// 3400 searches the definition's keys linearly and pushes the matching string. Setting
			// definition to null marks a match, so the default string is pushed only when no key
			// equals the popped one.
			if (opcode == 3400) {
				ClientState.resetCounter -= 2;
				int definitionId = ScriptStack.intStack[ClientState.resetCounter];
				int key = ScriptStack.intStack[ClientState.resetCounter + 1];
				definition = TileBounds.loadObjectDefinition(definitionId);
				char kind = definition.kind;

				for (int index = 0; index < definition.count; ++index) {
					if (key == definition.keys[index]) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = definition.stringValues[index];
						definition = null;
						break;
					}
				}

				if (definition != null) {
					ScriptStack.stringStack[++QueueNode.counter - 1] = definition.defaultString;
				}

				return 1;
			} else if (op == 3408) {
				// Pops four ints in push order: typeCode, kind, definition id and key. If the type
				// or kind differs from the definition, a placeholder is pushed instead: the string
				// "null" for kind 115, otherwise int 0.
				ClientState.resetCounter -= 4;
				int typeCode = ScriptStack.intStack[ClientState.resetCounter];
				int kind = ScriptStack.intStack[ClientState.resetCounter + 1];
				int definitionId = ScriptStack.intStack[ClientState.resetCounter + 2];
				int key = ScriptStack.intStack[ClientState.resetCounter + 3];
				definition = TileBounds.loadObjectDefinition(definitionId);
				if (typeCode != definition.typeCode || kind != definition.kind) {
					if (kind == 115) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = "null";
					} else {
						ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
					}

					return 1;
				}

				for (int index = 0; index < definition.count; ++index) {
					if (key == definition.keys[index]) {
						// Kind 115 routes the result to the string stack and any other kind to the
						// int stack, for the match and the default alike.
						if (kind == 115) {
							ScriptStack.stringStack[++QueueNode.counter - 1] = definition.stringValues[index];
						} else {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = definition.intValues[index];
						}

						definition = null;
						break;
					}
				}

				if (definition != null) {
					if (kind == 115) {
						ScriptStack.stringStack[++QueueNode.counter - 1] = definition.defaultString;
					} else {
						// The default int is stored scaled by a constant and is multiplied back
						// before it is pushed.
						ScriptStack.intStack[++ClientState.resetCounter - 1] = definition.defaultInt * -592889597;
					}
				}

				return 1;
			} else if (op == 3411) {
				int definitionId;
				// Pushes the number of key/value entries in the definition.
				ObjectDefinition loadedDefinition = TileBounds.loadObjectDefinition(definitionId = ScriptStack.intStack[--ClientState.resetCounter]);
				ScriptStack.intStack[++ClientState.resetCounter - 1] = loadedDefinition.count;
				return 1;
			} else {
				return 2;
			}
		} else if (opcode < 3600) {
			return CacheUtils.runClientScriptOp(opcode);
		} else if (opcode < 3700) {
			return SoundOps.executeOpcode(opcode);
		} else if (opcode < 3800) {
			return EntityHolder.resetAll();
		} else if (opcode < 3900) {
			return DefinitionCache2.handleScriptOp(opcode);
		} else if (opcode < 4000) {
			return ModelOps.executeOpcode(opcode);
		} else if (opcode < 4100) {
			return NodeKeyComparator.executeOpcode(opcode);
		} else if (opcode < 4200) {
			return ScriptUtil.executeStringOp(opcode);
		} else if (opcode < 4300) {
			return StateLoader.executeOpcode(opcode);
		} else if (opcode < 5100) {
			int op = opcode;
			int secondValue;
			int value;
			if (opcode == 5000) {
				ScriptStack.intStack[++ClientState.resetCounter - 1] = client.sessionValue;
				return 1;
			} else if (op == 5001) {
				// Pops the session value, a mode id and a flag. An unknown mode id falls back to
				// Mode.ONE. The three bytes are then sent in that same order, value then mode then
				// flag.
				ClientState.resetCounter -= 3;
				client.sessionValue = ScriptStack.intStack[ClientState.resetCounter];
				if ((ScreenMode.settings = PlaybackMode.fromId(ScriptStack.intStack[ClientState.resetCounter + 1])) == null) {
					ScreenMode.settings = Mode.ONE;
				}

				client.sessionFlag = ScriptStack.intStack[ClientState.resetCounter + 2];
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind16, client.packetWriter.isaacCipher)).buffer.writeByte(client.sessionValue);
				packet.buffer.writeByte(ScreenMode.settings.value);
				packet.buffer.writeByte(client.sessionFlag);
				client.packetWriter.send(packet);
				return 1;
			} else {
				String text;
				if (op == 5002) {
					// The string is popped from its own stack, independent of the two ints. The
					// leading length byte covers the string slot plus the two single bytes written
					// after it, and the first int is sent minus 1.
					text = ScriptStack.stringStack[--QueueNode.counter];
					ClientState.resetCounter -= 2;
					value = ScriptStack.intStack[ClientState.resetCounter];
					secondValue = ScriptStack.intStack[ClientState.resetCounter + 1];
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind70, client.packetWriter.isaacCipher)).buffer.writeByte(SampleRecorder.stringSlotLength(text) + 2);
					packet.buffer.writeString(text);
					packet.buffer.writeByte(value - 1);
					packet.buffer.writeByte(secondValue);
					client.packetWriter.send(packet);
					return 1;
				} else {
					ChatLine line;
					if (op == 5003) {
						// The lookup uses two popped ints. Both outcomes push the same shape, so a
						// script can always pop the same number of values: three ints and three
						// strings, with id -1 when nothing is found. The last int is 1 if the line
						// is the player's own, 2 if it is from a friend, otherwise 0; the own-line
						// check comes first.
						ClientState.resetCounter -= 2;
						if ((line = WidgetActionText.getActionEntry(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1])) != null) {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.id;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.timestamp;
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.sender != null ? line.sender : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.prefix != null ? line.prefix : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.text != null ? line.text : "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.isMine() ? 1 : (line.isFriend() ? 2 : 0);
						} else {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = 0;
						}

						return 1;
					} else if (op == 5004) {
						// Same pushed shape as 5003, but the line is found by one popped id, and
						// its type is pushed in place of its id.
						value = ScriptStack.intStack[--ClientState.resetCounter];
						if ((line = ClientUtils.getComponent(value)) != null) {
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.type;
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.timestamp;
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.sender != null ? line.sender : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.prefix != null ? line.prefix : "";
							ScriptStack.stringStack[++QueueNode.counter - 1] = line.text != null ? line.text : "";
							ScriptStack.intStack[++ClientState.resetCounter - 1] = line.isMine() ? 1 : (line.isFriend() ? 2 : 0);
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
						if (op == 5005) {
							// Pushes -1 while no mode has been set yet.
							if (ScreenMode.settings == null) {
								ScriptStack.intStack[++ClientState.resetCounter - 1] = -1;
							} else {
								ScriptStack.intStack[++ClientState.resetCounter - 1] = ScreenMode.settings.value;
							}

							return 1;
						} else {
							if (op == 5008) {
								text = ScriptStack.stringStack[--QueueNode.counter];
								// 5008 passes -1 as the third argument to createChatPacket,
								// whereas 5010 passes a second popped int in that place.
								value = ScriptStack.intStack[--ClientState.resetCounter];
								Checks packet = Shape2.createChatPacket(value, text, -1);
								client.packetWriter.send(packet);
								return 1;
							} else if (op == 5009) {
								QueueNode.counter -= 2;
								text = ScriptStack.stringStack[QueueNode.counter];
								String secondText = ScriptStack.stringStack[QueueNode.counter + 1];
								Checks packet;
								(packet = PacketBuilder.create(PacketType.kind51, client.packetWriter.isaacCipher)).buffer.writeByte(0);
								int startOffset = packet.buffer.offset;
								packet.buffer.writeString(text);
								NodeKeyComparator.writeString(packet.buffer, secondText);
								packet.buffer.writeSize(packet.buffer.offset - startOffset);
								client.packetWriter.send(packet);
								return 1;
							} else if (op == 5010) {
								text = ScriptStack.stringStack[--QueueNode.counter];
								ClientState.resetCounter -= 2;
								value = ScriptStack.intStack[ClientState.resetCounter];
								secondValue = ScriptStack.intStack[ClientState.resetCounter + 1];
								Checks packet = Shape2.createChatPacket(value, text, secondValue);
								client.packetWriter.send(packet);
								return 1;
							} else {
								// 5015 is handled in the final else block and pushes the local
								// player's display name.
								if (op != 5015) {
									if (op == 5016) {
										ScriptStack.intStack[++ClientState.resetCounter - 1] = client.sessionFlag;
										return 1;
									}

									if (op == 5017) {
										value = ScriptStack.intStack[--ClientState.resetCounter];
										ScriptStack.intStack[++ClientState.resetCounter - 1] = HashLookup.lookupHash(value);
										return 1;
									}

									if (op == 5018) {
										value = ScriptStack.intStack[--ClientState.resetCounter];
										AnimBase messageNode;
										// Pushes the id of the message after the given one in the
										// recent-messages list. It pushes -1 when the id is
										// unknown or when the next node is the list sentinel,
										// which happens for the last message. 5019 does the same
										// with prev.
										ScriptStack.intStack[++ClientState.resetCounter - 1] = (messageNode = (ChatLine) NodeHashTable.getNode(ChatState.messagesById, value)) == null ? -1 : ((messageNode.next == ChatState.recentMessages.sentinel) ? -1 : ((ChatLine) messageNode.next).id);
										return 1;
									}

									if (op == 5019) {
										value = ScriptStack.intStack[--ClientState.resetCounter];
										AnimBase messageNode;
										ScriptStack.intStack[++ClientState.resetCounter - 1] = (messageNode = (ChatLine) NodeHashTable.getNode(ChatState.messagesById, value)) == null ? -1 : ((messageNode.prev == ChatState.recentMessages.sentinel) ? -1 : ((ChatLine) messageNode.prev).id);
										return 1;
									}

									if (op == 5020) {
										text = ScriptStack.stringStack[--QueueNode.counter];
										ChatCommands.handleCommand(text);
										return 1;
									}

									if (op == 5021) {
										// The input is stored lowercased and trimmed, so 5022
										// returns that normalised form and not the original text.
										client.chatInput = ScriptStack.stringStack[--QueueNode.counter].toLowerCase().trim();
										return 1;
									}

									if (op == 5022) {
										ScriptStack.stringStack[++QueueNode.counter - 1] = client.chatInput;
										return 1;
									}

									if (op == 5023) {
										text = ScriptStack.stringStack[--QueueNode.counter];
										System.out.println(text);
										return 1;
									}

									if (op == 5030) {
										ClientState.resetCounter -= 2;
										// 5030 and 5031 push the same values as 5003 and 5004,
										// plus one extra empty string and one extra 0, eight
										// values in all, whether or not a line is found.
										if ((line = WidgetActionText.getActionEntry(ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1])) != null) {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.id;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.timestamp;
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.sender != null ? line.sender : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.prefix != null ? line.prefix : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.text != null ? line.text : "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.isMine() ? 1 : (line.isFriend() ? 2 : 0);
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

									if (op == 5031) {
										value = ScriptStack.intStack[--ClientState.resetCounter];
										if ((line = ClientUtils.getComponent(value)) != null) {
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.type;
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.timestamp;
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.sender != null ? line.sender : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.prefix != null ? line.prefix : "";
											ScriptStack.stringStack[++QueueNode.counter - 1] = line.text != null ? line.text : "";
											ScriptStack.intStack[++ClientState.resetCounter - 1] = line.isMine() ? 1 : (line.isFriend() ? 2 : 0);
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
									// Pushes an empty string when there is no local player or the
									// player has no name.
									ScriptStack.stringStack[++QueueNode.counter - 1] = GameState.localPlayer != null && GameState.localPlayer.name != null ? PlayerName.getDisplay(GameState.localPlayer.name, 1502024244) : "";
									return 1;
								}
							}
						}
					}
				}
			}
		} else if (opcode < 5400) {
			return CanvasWrapper.executeStackOp(opcode);
		} else if (opcode < 5600) {
			return MessageWriter.executeOpcode(opcode);
		} else if (opcode < 5700) {
			return TileOffsets.executeOpcode(opcode);
		} else if (opcode < 6300) {
			return ActorComparator.executeCameraOp(opcode);
		} else if (opcode < 6600) {
			return ViewportBounds.handleClientCommand(opcode);
		} else if (opcode < 6700) {
			return EffectSource.getFileNameHashes(opcode);
		} else if (opcode < 6800) {
			return ScriptOps.executeOpcode(opcode);
		} else if (opcode < 6900) {
			return ScriptStringOps.executeGetName(opcode);
		} else if (opcode < 7000) {
			// Opcodes 6900-6999 are reported as unknown.
			return 2;
		} else if (opcode < 7100) {
			return OverlayMode.getDefaultLevel();
		} else if (opcode < 7200) {
			return SceneOps.executeOpcodeAlt(opcode);
		} else if (opcode < 7500) {
			return AnimationData.executeOpcode(opcode);
		} else if (opcode < 7600) {
			return VarOps.executeOpcode(opcode);
		} else if (opcode < 7700) {
			return SceneData.executeSceneOp(opcode, script, secondary, (short) 128);
		} else if (opcode < 8000) {
			return GroundOps.executeOpcodeAlt(opcode);
		} else {
			// Any opcode from 8100 upward returns 2.
			return opcode < 8100 ? HealthBarDefinition.executeOpcode(opcode) : 2;
		}
	}

	/**
	 * Creates an empty reference: isEmpty is true, and every read returns null.
	 */
	public NodeRef() {
		this.slot = null;
	}

	@ObfuscatedSignature(
		signature = "(Lcc;)V"
	)
	NodeRef(RawSource source) {
		// A null source leaves the slot null, which gives the same result as the no-argument
		// constructor.
		if (source != null) {
			this.slot = new WidgetActionText(source, null);
		}

	}

	@ObfuscatedSignature(
		signature = "(Lbc;)V"
	)
	public NodeRef(PcmSound sound) {
		// A ready sound is stored with no source, so loadValue returns it immediately.
		if (sound != null) {
			this.slot = new WidgetActionText(null, sound);
		}
	}

	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(Ljava/lang/CharSequence;IZB)Z",
		garbageValue = "-25"
	)
	static boolean isInteger(CharSequence text, int unused) {
		boolean negative = false;
		boolean hasDigits = false;
		int result = 0;
		int length = text.length();

		for (int index = 0; index < length; ++index) {
			int digit = text.charAt(index);
			if (index == 0) {
				if (digit == 45) {
					negative = true;
					continue;
				}

				if (digit == 43) {
					continue;
				}
			}

			if (digit >= 48 && digit <= 57) {
				digit -= 48;
			} else if (digit >= 65 && digit <= 90) {
				digit -= 55;
			} else {
				if (digit < 97 || digit > 122) {
					return false;
				}

				digit -= 87;
			}

			if (digit >= 10) {
				return false;
			}

			// Negative numbers are built from negated digits, so Integer.MIN_VALUE still fits even
			// though its magnitude exceeds Integer.MAX_VALUE.
			if (negative) {
				digit = -digit;
			}

			// Overflow is caught by reversing the step. For example, with 214748364 and digit 8
			// the sum wraps to -2147483648, whose value divided by 10 is not the previous result,
			// so the method returns false. With -214748364 and digit -8 the sum is exactly
			// -2147483648, which divides back correctly and is accepted.
			int candidate = result * 10 + digit;
			if (candidate / 10 != result) {
				return false;
			}

			result = candidate;
			hasDigits = true;
		}

		return hasDigits;
	}

	@ObfuscatedName("ly")
	@ObfuscatedSignature(
		signature = "(Ldx;IIIII)V",
		garbageValue = "-1177802429"
	)
	static final void addEntityMenuOptions(Npc npc, int npcIndex, int x, int y, int worldViewId) {
		if (Renderable2.isOnScreen(npc, false)) {
			int viewId = worldViewId;
			int param1 = y;
			int param0 = x;
			int identifier = npcIndex;
			Npc actor = npc;
			if (npc.entityId != client.field648 && client.rightClickMenu.count < 400) {
				String label;
				if (actor.skillLevel == 0) {
					label = actor.decorations[0] + actor.playerName + actor.decorations[1] + LevelColors.getLevelTag(actor.combatLevel, GameState.localPlayer.combatLevel) + "  (level-" + actor.combatLevel + ")" + actor.decorations[2];
				} else {
					label = actor.decorations[0] + actor.playerName + actor.decorations[1] + "  (skill-" + actor.skillLevel + ")" + actor.decorations[2];
				}

				int var11;
				int entryAction;
				if (client.field475 == 1) {
					MenuActions.addMenuEntry("Use", client.selectedName + " -> " + WorldViewStore.colorTag(16777215) + label, 14, npcIndex, x, y, -1, false, worldViewId);
				} else if (client.field510) {
					if ((SelectionState.flags & 8) == 8) {
						MenuActions.addMenuEntry(client.field704, client.field705 + " -> " + WorldViewStore.colorTag(16777215) + label, 15, npcIndex, x, y, -1, false, worldViewId);
					}
				} else {
					// Options are added from index 7 down to 0, so menu entries are created in
					// reverse option order. Null options are skipped.
					for (int optionIndex = 7; optionIndex >= 0; --optionIndex) {
						if (client.menuOptions[optionIndex] != null) {
							var11 = 0;
							if (client.menuOptions[optionIndex].equalsIgnoreCase("Attack")) {
								// Under AttackOption.NONE the Attack option is left out of the
								// menu entirely.
								if (AttackOption.NONE == client.field838) {
									continue;
								}

								boolean applyOffset;
								if (client.field838 == AttackOption.ENEMY_ONLY || AttackOption.ALWAYS == client.field838 && actor.combatLevel > GameState.localPlayer.combatLevel) {
									applyOffset = true;
								} else {
									applyOffset = false;
								}

								// When both teams are non-zero, the team test overrides the level
								// rule: the offset applies only when the teams match. The
								// ATTACKABLE_ONLY check runs only when a team is 0.
								if (GameState.localPlayer.team != 0 && actor.team != 0) {
									if (actor.team == GameState.localPlayer.team) {
										applyOffset = true;
									} else {
										applyOffset = false;
									}
								} else if (client.field838 == AttackOption.ATTACKABLE_ONLY && actor.isAttackable()) {
									applyOffset = true;
								}

								if (applyOffset) {
									var11 += 2000;
								}
							} else if (client.menuOptionFlags[optionIndex]) {
								var11 += 2000;
							}

							// The entry action is the option's priority plus the offset. For
							// example, a priority of 9 with the offset applied gives 2009.
							entryAction = client.menuOptionPriorities[optionIndex] + var11;
							MenuActions.addMenuEntry(client.menuOptions[optionIndex], WorldViewStore.colorTag(16777215) + label, entryAction, identifier, param0, param1, -1, false, viewId);
						}
					}
				}

				// Reuses var11 as an index. Only the first entry with action 23 gets its target
				// rewritten to the white label.
				for (var11 = 0; var11 < client.rightClickMenu.count; ++var11) {
					if (client.rightClickMenu.actions[var11] == 23) {
						client.rightClickMenu.targets[var11] = WorldViewStore.colorTag(16777215) + label;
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
	static void captureMenuEntry(int menuIndex) {
		MenuSelection.selected = new MenuSelection();
		client.resetMenuState(-1);
		MenuSelection.selected.option = client.rightClickMenu.param0s[menuIndex];
		MenuSelection.selected.arg1 = client.rightClickMenu.param1s[menuIndex];
		MenuSelection.selected.action = client.rightClickMenu.actions[menuIndex];
		MenuSelection.selected.itemId = client.rightClickMenu.identifiers[menuIndex];
		MenuSelection.selected.arg0 = client.rightClickMenu.itemIds[menuIndex];
		MenuSelection.selected.name = client.rightClickMenu.options[menuIndex];
		MenuSelection.selected.text = client.rightClickMenu.targets[menuIndex];
		MenuSelection.selected.x = client.rightClickMenu.param0s[menuIndex];
		MenuSelection.selected.y = client.rightClickMenu.param1s[menuIndex];
	}

	@ObfuscatedName("nd")
	@ObfuscatedSignature(
		signature = "(IIIILvf;Lnf;I)V",
		garbageValue = "-985042487"
	)
	static final void drawDirectionArrow(int x, int y, int dx, int dy, Sprite sprite, PairedIntArrays mask) {
		int distanceSquared = dy * dy + dx * dx;
		if (distanceSquared > 4225 && distanceSquared < 90000) {
			// The mask wraps any camera angle into the 0-2047 index range of the sine and cosine
			// tables.
			int yaw = client.field486 & 2047;
			int sin = Rasteriser.sine[yaw];
			int cos = Rasteriser.cosine[yaw];
			// This rotates the offset by the camera yaw, and the shift drops 16 fractional bits
			// from the table products.
			int rotatedX = cos * dx + dy * sin >> 16;
			int rotatedY = dy * cos - sin * dx >> 16;
			// atan2(x, y) measures the angle from the +y axis, so sin gives the horizontal offset
			// and cos the vertical one. The vertical offset is subtracted because screen y grows
			// downward.
			double angle = Math.atan2((double)rotatedX, (double)rotatedY);
			int radius = mask.height / 2 - 25;
			int offsetX = (int)(Math.sin(angle) * (double)radius);
			int offsetY = (int)(Math.cos(angle) * (double)radius);
			Sprite arrow = UiAssets.arrow;
			// the arrow sprite is drawn as a fixed 20x20 square
			int arrowX = offsetX + (x + mask.height / 2 - 20 / 2);
			int arrowY = mask.width / 2 + y - 20 / 2 - offsetY - 10;
			int var19 = 256;
			double rotation = angle;
			int drawY = arrowY;
			int drawX = arrowX;
			Sprite arrowSprite = arrow;

			try {
				// sin and cos are converted to 16.16 fixed point. Over their ±65536 range the
				// shift pair leaves them unchanged.
				int sinFixed = (int)(Math.sin(rotation) * 65536.0D);
				int cosFixed = (int)(Math.cos(rotation) * 65536.0D);
				sinFixed = sinFixed << 8 >> 8;
				cosFixed = cosFixed << 8 >> 8;
				// 983040 is 15.0 in 16.16 fixed point. The walk starts ten rotated steps back from
				// that point on each axis, so the 20-step pass is centred on it.
				int rowSampleX = sinFixed * -10 + cosFixed * -10 + 983040;
				int rowSampleY = cosFixed * -10 - sinFixed * -10 + 983040;
				int rowOffset = drawX + drawY * Rasterizer2D.width;

				for (int row = 0; row < 20; ++row) {
					int pixelOffset = rowOffset;
					int sampleX = rowSampleX;
					int sampleY = rowSampleY;

					for (int column = -20; column < 0; ++column) {
						// Each pixel takes the nearest sprite pixel. Colour 0 is treated as
						// transparent and skipped, and drawn pixels get a fully opaque alpha byte
						// through the OR.
						int color = arrowSprite.pixels[arrowSprite.width * (sampleY >> 16) + (sampleX >> 16)];
						if (color != 0) {
							Rasterizer2D.pixels[pixelOffset++] = color | -16777216;
						} else {
							++pixelOffset;
						}

						sampleX += cosFixed;
						sampleY -= sinFixed;
					}

					rowSampleX += sinFixed;
					rowSampleY += cosFixed;
					rowOffset += Rasterizer2D.width;
				}
			} catch (Exception e) {
				;
			}
		} else {
			MinimapRenderer.drawMaskedSprite(x, y, dx, dy, sprite, mask);
		}

	}

	@ObfuscatedName("nr")
	@ObfuscatedSignature(
		signature = "(Lcn;I)Lbc;"
	)
	private static PcmSound loadValue(NodeRef ref, int unused) {
		if (ref == null) {
			ref.tryFetchValue();
		}

		if (ref.slot.value == null) {
			// If load throws, value stays null and the source is kept, so a later call tries
			// again. After a successful load, the source is dropped and never reloaded.
			ref.slot.value = ref.slot.source.load((int[])null);
			ref.slot.source = null;
		}

		return ref.slot.value;
	}
}
