/*
 * Caches decoded audio samples keyed by an (x, y) pair. getRegion loads a VorbisSample from
 * dataSource, and getRegionLandscape decodes a SoundEffect from indexSource into a PcmSound; both
 * share one ItemCache and are told apart by bit 32 of the packed key. executeClientCommand
 * interprets one script opcode per call, popping operands from and pushing results onto the shared
 * int and string stacks. The class also holds a keyframe curve evaluator with start and end
 * extrapolation modes, a volume conversion from preferences, and a lazily filled table cache.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bs")
public final class RegionLoader {

	@ObfuscatedName("ed")
	@ObfuscatedSignature(signature = "Lok;")
	static EffectSource sharedStore;
	/**
	 * Source that getRegion loads VorbisSample data from.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lpq;")
	CacheIndex dataSource;
	/**
	 * Source that getRegionLandscape loads SoundEffect configs from; the constructor takes it as
	 * its first argument.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Lpq;")
	CacheIndex indexSource;
	/**
	 * One cache serves both loaders, and their keys always differ because packRegionKey flips bit
	 * 32 only for getRegion.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lub;")
	private ItemCache cache;

	/**
	 * Argument order is (indexSource, dataSource), the reverse of the field declarations; swapping
	 * them would send each loader to the other's source.
	 */
	@ObfuscatedSignature(signature = "(Lpq;Lpq;)V")
	public RegionLoader(CacheIndex indexSource, CacheIndex dataSource) {
		new ItemCache(256);
		this.cache = new ItemCache(256);
		this.indexSource = indexSource;
		this.dataSource = dataSource;
	}

	/**
	 * Returns the cached wrapper for (x, y) or loads one from dataSource. A failed load yields a
	 * fresh empty NodeRef that is not cached, so every later call for the same pair tries the load
	 * again; only successful loads are stored.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(III)Lcn;", garbageValue = "-1812904405")
	final NodeRef getRegion(int x, int y) {
		long key = packRegionKey(x, y, true);
		NodeRef wrapper = (NodeRef) this.cache.get(key);
		if (wrapper != null) {
			return wrapper;
		} else {
			VorbisSample region = VorbisSample.load(this.dataSource, x, y);
			if (region == null) {
				return new NodeRef();
			} else {
				wrapper = new NodeRef(region);
				ItemCache.put(this.cache, wrapper, key);
				return wrapper;
			}
		}
	}

	/**
	 * For x below 65536 the inner term rotates x's low 16 bits left by 4. Worked: x = 1, y = 2
	 * gives rotated 16, then 2 ^ 16 = 18, then OR 1 << 16 = 65554; with flipHigh the key is 65554
	 * + 4294967296 = 4295032850. A negative int, which happens when x is 32768 or more, is
	 * sign-extended into the long before the flip.
	 */
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(IIZI)J", garbageValue = "-1650709308")
	private static long packRegionKey(int x, int y, boolean flipHigh) {
		// y is mixed with a rotated x, then x is placed in the upper 16 bits of the int
		int combined = (y ^ (x << 4 & '\uffff' | x >> 12)) | x << 16;
		// XOR with 1L << 32 toggles bit 32 alone, separating getRegion keys from
		// getRegionLandscape keys for the same pair.
		return flipHigh ? combined ^ 4294967296L : combined;
	}

	/**
	 * remaining is an optional sample budget. Null means there is no limit; otherwise a cache miss
	 * is refused once remaining[0] is 0 or below, while cache hits are still served. Each fresh
	 * decode subtracts its sample count, so with remaining = {1000} a 1500-sample decode leaves
	 * -500 and the next miss returns null.
	 */
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(II[II)Lbc;", garbageValue = "-1288138879")
	final PcmSound getRegionLandscape(int x, int y, int[] remaining) {
		long key = packRegionKey(x, y, false);
		NodeRef wrapper = (NodeRef) this.cache.get(key);
		if (wrapper != null) {
			return wrapper.getValue();
		} else if (remaining != null && remaining[0] <= 0) {
			return null;
		} else {
			SoundEffect config = SoundEffect.load(this.indexSource, x, y);
			if (config == null) {
				// A missing config caches nothing and leaves the budget untouched.
				return null;
			} else {
				PcmSound landscape = config.toSample();
				ItemCache.put(this.cache, new NodeRef(landscape), key);
				if (remaining != null) {
					remaining[0] = remaining[0] - landscape.samples.length;
				}

				return landscape;
			}
		}
	}

	// returns 1 when the opcode was handled, 2 otherwise
	@ObfuscatedName("ab")
	@ObfuscatedSignature(signature = "(ILdm;ZI)I", garbageValue = "601935983")
	static int executeClientCommand(int opcode, boolean usePrimary) {
		// Ints are popped by pre-decrementing ClientState.resetCounter and pushed by
		// post-incrementing it; QueueNode.counter works the same way for ScriptStack.stringStack.
		// Multi-operand pops lower the pointer first and then read upward, so the first operand
		// read is the one pushed earliest.
		if (opcode == 3100) {
			--QueueNode.counter;
			ChatCommands.sendChatMessage(0, "", ScriptStack.stringStack[QueueNode.counter], null);
			return 1;
		} else if (opcode == 3101) {
			ClientState.resetCounter -= 2;
			PlayerActions.perform(GameState.localPlayer, ScriptStack.intStack[ClientState.resetCounter], ScriptStack.intStack[ClientState.resetCounter + 1]);
			return 1;
		} else if (opcode == 3103) {
			// While ScriptStack.blocked is set the request is dropped, but the opcode still counts
			// as handled.
			if (!ScriptStack.blocked) {
				ScriptStack.requested = true;
			}
			return 1;
		} else if (opcode == 3104) {
			--QueueNode.counter;
			String str = ScriptStack.stringStack[QueueNode.counter];
			int activeWorldId = 0;
			// A non-numeric string sends 0 instead of failing.
			if (PooledVector.isNumber(str)) {
				activeWorldId = NumberParser.parse(str);
			}
			Checks evt = PacketBuilder.create(PacketType.kind36, client.packetWriter.isaacCipher);
			evt.buffer.writeInt(activeWorldId);
			client.packetWriter.send(evt);
			return 1;
		} else if (opcode == 3105) {
			--QueueNode.counter;
			String msg = ScriptStack.stringStack[QueueNode.counter];
			Checks evt = PacketBuilder.create(PacketType.kind18, client.packetWriter.isaacCipher);
			evt.buffer.writeByte(msg.length() + 1);
			evt.buffer.writeString(msg);
			client.packetWriter.send(evt);
			return 1;
		} else if (opcode == 3106) {
			--QueueNode.counter;
			String name = ScriptStack.stringStack[QueueNode.counter];
			Checks evt = PacketBuilder.create(PacketType.kind20, client.packetWriter.isaacCipher);
			evt.buffer.writeByte(name.length() + 1);
			evt.buffer.writeString(name);
			client.packetWriter.send(evt);
			return 1;
		} else if (opcode == 3107) {
			--ClientState.resetCounter;
			int headIconId = ScriptStack.intStack[ClientState.resetCounter];
			--QueueNode.counter;
			String pkIconKey = ScriptStack.stringStack[QueueNode.counter];
			ChatIcons.assign(headIconId, pkIconKey);
			return 1;
		} else if (opcode == 3108) {
			ClientState.resetCounter -= 3;
			// The top int selects the widget, and the two beneath it go to setPendingTarget in
			// push order.
			int widgetId = ScriptStack.intStack[ClientState.resetCounter];
			int objId = ScriptStack.intStack[ClientState.resetCounter + 1];
			int objQty = ScriptStack.intStack[ClientState.resetCounter + 2];
			WidgetDef widget = WidgetLoader.instance.getWidget(objQty);
			LoadRequest.setPendingTarget(widget, widgetId, objId);
			return 1;
		} else if (opcode == 3109) {
			ClientState.resetCounter -= 2;
			int boxX = ScriptStack.intStack[ClientState.resetCounter];
			int boxY = ScriptStack.intStack[ClientState.resetCounter + 1];
			// usePrimary picks between the two widget sources; 3140 makes the same choice for its
			// target id.
			WidgetDef box = usePrimary ? DefaultWidgetTarget.target : HslConverter.activeWidget;
			LoadRequest.setPendingTarget(box, boxX, boxY);
			return 1;
		} else if (opcode == 3110) {
			ScriptSettings.enabled = ScriptStack.intStack[--ClientState.resetCounter] == 1;
			return 1;
		} else if (opcode == 3111) {
			// 3111 reads and 3112 writes the same toggle in ValueType.cache, as 1 or 0 on the int
			// stack.
			ScriptStack.intStack[ClientState.resetCounter++] = ClientPreferences.isToggled(ValueType.cache, -1634029595) ? 1 : 0;
			return 1;
		} else if (opcode == 3112) {
			ClientPreferences state = ValueType.cache;
			boolean value = ScriptStack.intStack[--ClientState.resetCounter] == 1;
			ClientPreferences.setToggled(state, value);
			return 1;
		} else if (opcode == 3113) {
			--QueueNode.counter;
			String slotKey = ScriptStack.stringStack[QueueNode.counter];
			int slotIndex = ScriptStack.intStack[--ClientState.resetCounter];
			LinkHandler.open(slotKey);
			return 1;
		} else if (opcode == 3115) {
			int menuOption = ScriptStack.intStack[--ClientState.resetCounter];
			Checks evt = PacketBuilder.create(PacketType.kind72, client.packetWriter.isaacCipher);
			evt.buffer.writeShort(menuOption);
			client.packetWriter.send(evt);
			return 1;
		} else if (opcode == 3116) {
			int slot = ScriptStack.intStack[--ClientState.resetCounter];
			QueueNode.counter -= 2;
			String targetLabel = ScriptStack.stringStack[QueueNode.counter];
			String targetCategory = ScriptStack.stringStack[QueueNode.counter + 1];
			// Both strings and the slot are already popped, so an over-long string still leaves
			// the stacks unwound; only the packet is skipped.
			if (targetLabel.length() > 500) {
				return 1;
			} else if (targetCategory.length() > 500) {
				return 1;
			} else {
				Checks evt = PacketBuilder.create(PacketType.kind38, client.packetWriter.isaacCipher);
				// The length prefix is two bytes plus the encoded size of both strings.
				evt.buffer.writeShort(2 + SampleRecorder.stringSlotLength(targetLabel) + SampleRecorder.stringSlotLength(targetCategory));
				evt.buffer.writeShortAlt(slot);
				evt.buffer.writeString(targetLabel);
				evt.buffer.writeString(targetCategory);
				client.packetWriter.send(evt);
				return 1;
			}
		} else if (opcode == 3117) {
			--ClientState.resetCounter;
			return 1;
		} else if (opcode == 3118) {
			client.mouseOverTextEnabled = ScriptStack.intStack[--ClientState.resetCounter] == 1;
			return 1;
		} else if (opcode == 3119) {
			client.selfRendered = ScriptStack.intStack[--ClientState.resetCounter] == 1;
			return 1;
		} else {
			int varDelta;
			// Opcodes 3120 to 3123 each own one bit of nameDisplayMask (1, 2, 4, 8), and each
			// negative mask is that bit's complement, e.g. -5 is ~4. Only an operand of exactly 1
			// sets the bit and any other value clears it, so mask 5 with 3122 and operand 0
			// becomes 5 & -5 = 1.
			if (opcode == 3120) {
				varDelta = ScriptStack.intStack[--ClientState.resetCounter];
				if (varDelta == 1) {
					client.nameDisplayMask |= 1;
				} else {
					client.nameDisplayMask &= -2;
				}
				return 1;
			} else if (opcode == 3121) {
				varDelta = ScriptStack.intStack[--ClientState.resetCounter];
				if (varDelta == 1) {
					client.nameDisplayMask |= 2;
				} else {
					client.nameDisplayMask &= -3;
				}
				return 1;
			} else if (opcode == 3122) {
				varDelta = ScriptStack.intStack[--ClientState.resetCounter];
				if (varDelta == 1) {
					client.nameDisplayMask |= 4;
				} else {
					client.nameDisplayMask &= -5;
				}
				return 1;
			} else if (opcode == 3123) {
				varDelta = ScriptStack.intStack[--ClientState.resetCounter];
				if (varDelta == 1) {
					client.nameDisplayMask |= 8;
				} else {
					client.nameDisplayMask &= -9;
				}
				return 1;
			} else if (opcode == 3124) {
				// Zeroes the whole mask, not just the four bits above.
				client.nameDisplayMask = 0;
				return 1;
			} else {
				boolean flag;
				if (opcode == 3125) {
					client.mouseCrossEnabled = ScriptStack.intStack[--ClientState.resetCounter] == 1;
					return 1;
				} else if (opcode == 3126) {
					client.loadingMessagesEnabled = ScriptStack.intStack[--ClientState.resetCounter] == 1;
					return 1;
				} else if (opcode == 3127) {
					flag = ScriptStack.intStack[--ClientState.resetCounter] == 1;
					SecureRandomProvider.setClientFlag(flag);
					return 1;
				} else if (opcode == 3128) {
					ScriptStack.intStack[ClientState.resetCounter++] = ValueType.isFlagSet() ? 1 : 0;
					return 1;
				} else if (opcode == 3129) {
					ClientState.resetCounter -= 2;
					client.cameraSpeedNormal = ScriptStack.intStack[ClientState.resetCounter];
					client.cameraSpeedSlow = ScriptStack.intStack[ClientState.resetCounter + 1];
					return 1;
				} else if (opcode == 3130) {
					ClientState.resetCounter -= 2;
					return 1;
				} else if (opcode == 3131) {
					--ClientState.resetCounter;
					return 1;
				} else if (opcode == 3132) {
					// Width is pushed first, so height ends up on top of the stack.
					ScriptStack.intStack[ClientState.resetCounter++] = client.canvasWidth;
					ScriptStack.intStack[ClientState.resetCounter++] = client.canvasHeight;
					return 1;
				} else if (opcode == 3133) {
					--ClientState.resetCounter;
					return 1;
				} else if (opcode == 3134) {
					return 1;
				} else if (opcode == 3135) {
					ClientState.resetCounter -= 2;
					return 1;
				} else if (opcode == 3136) {
					// Modes 3 and 2 take an id (3140 takes it from a widget instead), while modes
					// 0 and 1 leave targetId as it was.
					client.targetMode = 3;
					client.targetId = ScriptStack.intStack[--ClientState.resetCounter];
					return 1;
				} else if (opcode == 3137) {
					client.targetMode = 2;
					client.targetId = ScriptStack.intStack[--ClientState.resetCounter];
					return 1;
				} else if (opcode == 3138) {
					client.targetMode = 0;
					return 1;
				} else if (opcode == 3139) {
					client.targetMode = 1;
					return 1;
				} else if (opcode == 3140) {
					client.targetMode = 3;
					client.targetId = usePrimary ? DefaultWidgetTarget.target.id : HslConverter.activeWidget.id;
					return 1;
				} else if (opcode == 3141) {
					ClientPreferences prefs = ValueType.cache;
					flag = ScriptStack.intStack[--ClientState.resetCounter] == 1;
					prefs.setOptionFlag(flag);
					return 1;
				} else if (opcode == 3142) {
					ClientPreferences prefs = ValueType.cache;
					ScriptStack.intStack[ClientState.resetCounter++] = prefs.optionFlag ? 1 : 0;
					return 1;
				} else if (opcode == 3143) {
					flag = ScriptStack.intStack[--ClientState.resetCounter] == 1;
					client.saveTextEnabled = flag;
					// Turning saving off also overwrites the stored text in preferences; turning
					// it on changes nothing else.
					if (!flag) {
						ClientPreferences prefs = ValueType.cache;
						ClientPreferences.setSavedText(prefs, "");
					}
					return 1;
				} else if (opcode == 3144) {
					ScriptStack.intStack[ClientState.resetCounter++] = client.saveTextEnabled ? 1 : 0;
					return 1;
				} else if (opcode == 3145) {
					return 1;
				} else if (opcode == 3146) {
					// The stored sense is inverted: an operand of 1 calls setDisabled(false), and
					// 3147 pushes 1 while disabled is false, so a write followed by a read gives
					// back the same value.
					varDelta = ScriptStack.intStack[--ClientState.resetCounter] == 1 ? 1 : 0;
					ClientPreferences prefs = ValueType.cache;
					prefs.setDisabled(varDelta == 0);
					return 1;
				} else if (opcode == 3147) {
					ClientPreferences prefs = ValueType.cache;
					ScriptStack.intStack[ClientState.resetCounter++] = prefs.disabled ? 0 : 1;
					return 1;
				} else if (opcode == 3148) {
					return 1;
				} else if (opcode == 3149) {
					// Apart from 3153 and 3154, the opcodes from 3148 to 3180 only consume their
					// operands or push fixed zeros and strings, so the stack depths still change
					// as they would for a real result.
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3150) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3151) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3152) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3153) {
					ScriptStack.intStack[ClientState.resetCounter++] = SessionInfo.status;
					return 1;
				} else if (opcode == 3154) {
					ScriptStack.intStack[ClientState.resetCounter++] = RuntimeStats.getUsage();
					return 1;
				} else if (opcode == 3155) {
					--QueueNode.counter;
					return 1;
				} else if (opcode == 3156) {
					return 1;
				} else if (opcode == 3157) {
					ClientState.resetCounter -= 2;
					return 1;
				} else if (opcode == 3158) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3159) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3160) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3161) {
					--ClientState.resetCounter;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3162) {
					--ClientState.resetCounter;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3163) {
					--QueueNode.counter;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3164) {
					--ClientState.resetCounter;
					ScriptStack.stringStack[QueueNode.counter++] = "";
					return 1;
				} else if (opcode == 3165) {
					--ClientState.resetCounter;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3166) {
					ClientState.resetCounter -= 2;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3167) {
					ClientState.resetCounter -= 2;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3168) {
					// Pops two ints and pushes nine strings, leaving the string stack nine deeper.
					ClientState.resetCounter -= 2;
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					ScriptStack.stringStack[QueueNode.counter++] = "";
					return 1;
				} else if (opcode == 3169) {
					return 1;
				} else if (opcode == 3170) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3171) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3172) {
					--ClientState.resetCounter;
					return 1;
				} else if (opcode == 3173) {
					--ClientState.resetCounter;
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3174) {
					--ClientState.resetCounter;
					return 1;
				} else if (opcode == 3175) {
					ScriptStack.intStack[ClientState.resetCounter++] = 0;
					return 1;
				} else if (opcode == 3176) {
					return 1;
				} else if (opcode == 3177) {
					return 1;
				} else if (opcode == 3178) {
					--QueueNode.counter;
					return 1;
				} else if (opcode == 3179) {
					return 1;
				} else if (opcode == 3180) {
					--QueueNode.counter;
					return 1;
				} else if (opcode == 3181) {
					ModeSwitcher.setMode(ScriptStack.intStack[--ClientState.resetCounter]);
					return 1;
				} else if (opcode == 3182) {
					ScriptStack.intStack[ClientState.resetCounter++] = getVolume();
					return 1;
				} else if (opcode == 3185) {
					int volume = ScriptStack.intStack[--ClientState.resetCounter];
					ClientPreferences prefs = ValueType.cache;
					prefs.setAmount(volume);
					return 1;
				} else if (opcode == 3186) {
					ClientPreferences prefs = ValueType.cache;
					ScriptStack.intStack[ClientState.resetCounter++] = prefs.amount;
					return 1;
				} else if (opcode == 3189) {
					int seqId = ScriptStack.intStack[--ClientState.resetCounter];
					AnimSequence seq = Overlays.getSequence(seqId);
					// A sequence is queued only when isMaya() holds and its scaled skeleton id
					// reports status 2; the same scaled id is used for the check and for the add.
					if (seq.isMaya() && ArchiveIndex.getStatus(seq.mayaSkeletonId * 60028421) == 2) {
						client.pendingSkeletonIds.add(seq.mayaSkeletonId * 60028421);
					}
					return 1;
				} else {
					// Any opcode not matched above, including gaps such as 3102, 3114, 3183 and
					// 3187, leaves both stacks untouched.
					return 2;
				}
			}
		}
	}

	/**
	 * Samples a keyed curve at x and folds x back into the key time range when it lies outside. A
	 * null or keyless curve gives 0, and a zero-width range gives the first key's value.
	 * isNegativeDirection chooses whether startMode or endMode governs the folding and any offset
	 * added after sampling.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(Lff;FZB)F", garbageValue = "92")
	static float evaluateCurve(CurveSegment curve, float x, boolean isNegativeDirection) {
		if (curve != null && curve.getKeyCount() != 0) {
			float minCoord = curve.keys[0].time;
			float maxCoord = curve.keys[curve.getKeyCount() - 1].time;
			float range = maxCoord - minCoord;
			if (range == 0.0F) {
				return curve.keys[0].value;
			} else {
				float segmentRatio;
				// Past the end the ratio is measured from maxCoord, otherwise from minCoord, so
				// for x below the range it is negative.
				if (x > maxCoord) {
					segmentRatio = (x - maxCoord) / range;
				} else {
					segmentRatio = (x - minCoord) / range;
				}

				// The cast truncates toward zero, so segmentPosition is the distance into the
				// current copy of the range. Worked, with keys at times 0 and 10: x = 25 gives
				// ratio 1.5, segmentNumber 1, segmentPosition 5, oscillation 2; x = -3 gives ratio
				// -0.3, segmentNumber 0, segmentPosition 3, oscillation 1.
				float segmentNumber = (float) ((int) segmentRatio);
				float segmentPosition = Math.abs(segmentRatio - segmentNumber) * range;
				float oscillation = Math.abs(segmentNumber + 1.0F);
				int integerPart = (int) (oscillation / 2.0F);
				// fractionalPart is 0.5 when oscillation is odd and 0 when it is even, which is
				// what the oscillate branches test.
				float fractionalPart = oscillation / 2.0F - (float) integerPart;
				// maps x back into the key range according to the start or end mode
				float localX;
				if (isNegativeDirection) {
					// Oscillate mirrors alternate copies. Going backward, x = -3 (odd) gives
					// localX 3, the reflection about the start key; going forward, x = 12
					// (oscillation 1) gives 10 - 2 = 8 and x = 22 (oscillation 2) gives 0 + 2 = 2.
					if (curve.startMode == Globals.OSCILLATE) {
						if (fractionalPart != 0.0F) {
							localX = segmentPosition + minCoord;
						} else {
							localX = maxCoord - segmentPosition;
						}
					} else if (curve.startMode != Globals.CYCLE && curve.startMode != Globals.CYCLE_OFFSET) {
						// Linear extrapolates along the first key's in-tangent, with inTangentY /
						// inTangentX as the slope; a zero inTangentX returns the first key's value
						// flat. Worked: first value 3, tangent (2, 1), minCoord 0, x = -4 gives 3
						// - 1 * 4 / 2 = 1.
						if (curve.startMode == Globals.LINEAR) {
							float incomingSlope = curve.keys[0].inTangentX;
							float dx = minCoord - x;
							float dy = curve.keys[0].inTangentY;
							float firstValue = curve.keys[0].value;
							if (incomingSlope != 0.0F) {
								firstValue -= dy * dx / incomingSlope;
							}

							return firstValue;
						}

						localX = segmentPosition;
					} else {
						// Going backward, cycle and cycle-offset read the copy from its end, so x
						// = -3 on keys 0 to 10 reads at 7.
						localX = maxCoord - segmentPosition;
					}
				} else if (curve.endMode == Globals.OSCILLATE) {
					if (0.0F != fractionalPart) {
						localX = maxCoord - segmentPosition;
					} else {
						localX = segmentPosition + minCoord;
					}
				} else if (curve.endMode != Globals.CYCLE && curve.endMode != Globals.CYCLE_OFFSET) {
					// Past the end, linear extrapolates along the last key's out-tangent,
					// mirroring the start case.
					if (curve.endMode == Globals.LINEAR) {
						float dx = x - maxCoord;
						float outgoingSlope = curve.keys[curve.getKeyCount() - 1].outTangentX;
						float inDx = curve.keys[curve.getKeyCount() - 1].outTangentY;
						float lastValue = curve.keys[curve.getKeyCount() - 1].value;
						if (0.0F != outgoingSlope) {
							lastValue += inDx * dx / outgoingSlope;
						}

						return lastValue;
					}

					localX = segmentPosition;
				} else {
					// Going forward, cycle reads from the start of the range, so x = 25 reads at
					// 5.
					localX = segmentPosition + minCoord;
				}

				float value = CurveSampler.sample(curve, localX);
				// Cycle-offset shifts each copy by the net change across the keys times
				// oscillation. With values 0 and 5 at times 0 and 10, x = 25 going forward gives
				// sample(5) + 2 * 5.
				if (isNegativeDirection && curve.startMode == Globals.CYCLE_OFFSET) {
					value -= (curve.keys[curve.getKeyCount() - 1].value - curve.keys[0].value) * oscillation;
				} else if (!isNegativeDirection && curve.endMode == Globals.CYCLE_OFFSET) {
					value += oscillation * (curve.keys[curve.getKeyCount() - 1].value - curve.keys[0].value);
				}

				return value;
			}
		} else {
			return 0.0F;
		}
	}

	/**
	 * Converts the preference level linearly: level 0 gives 200 and level 1 gives 0, so each 0.01
	 * of level is worth 2 units. Opcode 3182 pushes this result.
	 */
	@ObfuscatedName("nb")
	@ObfuscatedSignature(signature = "(B)I", garbageValue = "18")
	static final int getVolume() {
		ClientPreferences prefs = ValueType.cache;
		return 100 - Math.round(200.0F * ((float) prefs.level - 0.5F));
	}

	/**
	 * Returns the table for key from client.entryCache. On a miss it builds one from
	 * OverheadDef.defaults plus the name and size looked up for that key and inserts it, so later
	 * calls get the same instance while the cache still holds it.
	 */
	@ObfuscatedName("od")
	@ObfuscatedSignature(signature = "(IB)Lvr;", garbageValue = "20")
	static KeyedListTable getCachedEntry(int key) {
		KeyedListTable newEntry = (KeyedListTable) client.entryCache.get(key);
		if (newEntry == null) {
			newEntry = new KeyedListTable(OverheadDef.defaults, KeyedListNames.nameFor(key), KeyedListSizes.sizeFor(key));
			client.entryCache.put(newEntry, key);
		}

		return newEntry;
	}
}
