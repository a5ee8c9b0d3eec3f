/*
 * Builds two colour lookup tables once, when the class loads, and holds two script-side helpers
 * and a menu click handler. The static block fills hslTable, which maps 15-bit RGB to a 16-bit
 * packed HSL code, then fills paletteRgb, which maps that code back to 24-bit RGB, so the two
 * tables share one bit layout. executeWidgetOp reads properties of one widget and pushes them onto
 * the shared ScriptStack int and string stacks. handleMenuAction finds the clicked menu entry,
 * posts a MenuOptionClicked event and runs its callback, then picks a world view and, unless the
 * event was consumed, sends the packet or does the local UI work that matches the action code.
 */
package osrs;

import java.util.Iterator;

import net.runelite.api.events.MenuOptionClicked;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("tu")
public final class ClientScriptOps {

	/**
	 * Packed-HSL to RGB palette of 65536 entries; an index holds hue in bits 10-15, saturation in
	 * bits 7-9 and lightness in bits 0-6, and each value is 0xRRGGBB. It is filled only while it
	 * is still null, so an array assigned earlier is kept.
	 */
	@ObfuscatedName("ae")
	public static int[] paletteRgb;

	// Builds the 15-bit RGB to packed HSL table and the packed HSL to 24-bit RGB palette
	static {
		// Index i is a 15-bit colour with red in bits 10-14, green in bits 5-9 and blue in bits
		// 0-4, each 0 to 31.
		int[] packed = new int[32768];

		for (int i = 0; i < 32768; ++i) {
			// Each channel is scaled to 0..1; for example i = 0x7C00 gives red 1.0, green 0.0 and
			// blue 0.0.
			double red = (double) (i >> 10 & 31) / 31.0;
			double green = (double) (i >> 5 & 31) / 31.0;
			double blue = (double) (i & 31) / 31.0;
			double minV = red;
			if (green < red) {
				minV = green;
			}

			if (blue < minV) {
				minV = blue;
			}

			double maxV = red;
			if (green > red) {
				maxV = green;
			}

			if (blue > maxV) {
				maxV = blue;
			}

			double hue = 0.0;
			double saturation = 0.0;
			// Lightness is the midpoint of the smallest and largest channel, so pure red gives (0
			// + 1) / 2 = 0.5.
			double lightness = (minV + maxV) / 2.0;
			// A grey (all channels equal) keeps hue and saturation at 0, which also avoids
			// dividing by maxV - minV = 0 below.
			if (minV != maxV) {
				if (lightness < 0.5) {
					saturation = (maxV - minV) / (minV + maxV);
				}

				// These are two separate ifs, not if/else, so lightness of exactly 0.5 takes the
				// second formula; for pure red that gives 1 / (2 - 1 - 0) = 1.0.
				if (lightness >= 0.5) {
					saturation = (maxV - minV) / (2.0 - maxV - minV);
				}

				// Hue is found per sector of the largest channel: red gives -1..1, green 1..3 and
				// blue 3..5, in sixths of the colour wheel. Pure blue traces to (0 - 0) / 1 + 4 =
				// 4.
				if (red == maxV) {
					hue = (green - blue) / (maxV - minV);
				} else if (green == maxV) {
					hue = (blue - red) / (maxV - minV) + 2.0;
				} else if (blue == maxV) {
					hue = (red - green) / (maxV - minV) + 4.0;
				}
			}

			hue /= 6.0;
			// Dividing by 6 maps the sector to a fraction of a turn, and & 0xFF wraps negative
			// hues. Pure blue gives 4 / 6 * 256 = 170; a red-dominant colour with hue -0.5 gives
			// -0.0833 * 256 = -21, which wraps to 235.
			int hueByte = (int) (hue * 256.0) & 0xFF;
			// Saturation 1.0 gives 256, which the clamp lowers to 255 so it stays within one byte.
			double satByte = saturation * 256.0;
			if (satByte < 0.0) {
				satByte = 0.0;
			} else if (satByte > 255.0) {
				satByte = 255.0;
			}

			// Very light colours lose saturation step by step; lightness 0.96 passes all four
			// tests, so 255 becomes 127, 63, 31 and then 15.
			if (lightness > 0.7) {
				satByte = Math.floor(satByte / 2.0);
			}

			if (lightness > 0.75) {
				satByte = Math.floor(satByte / 2.0);
			}

			if (lightness > 0.85) {
				satByte = Math.floor(satByte / 2.0);
			}

			if (lightness > 0.95) {
				satByte = Math.floor(satByte / 2.0);
			}

			// Capping lightness keeps lightness * 128 at 127 or less (0.995 * 128 = 127.36,
			// truncated to 127), so it fits in the 7 low bits and cannot carry into the saturation
			// field.
			if (lightness > 0.995) {
				lightness = 0.995;
			}

			// satByte / 32 leaves 3 bits (0 to 7); 255 / 32 = 7.97, which truncates to 7.
			int satAdjusted = (int) (satByte / 32.0);
			// hueByte / 4 keeps the top 6 bits of hue, shifted left 3 to make room for saturation.
			// Pure red traces to tone = 0 + 7 = 7 and packed = (7 << 7) + 64 = 960, the same
			// layout that indexes paletteRgb.
			int tone = (hueByte / 4 << 3) + satAdjusted;
			packed[i] = (tone << 7) + (int) (lightness * 128.0);
		}

		// hslTable has no initializer where it is declared, so this assignment in the static block
		// is the value it keeps.
		hslTable = packed;
		if (paletteRgb == null) {
			paletteRgb = new int[65536];

			for (int index = 0; index < 65536; ++index) {
				// Each field is converted to the centre of its bucket. Hue is a 6-bit field over
				// 64 plus half a step (1/128), saturation is a 3-bit field over 8 plus half a step
				// (1/16), and lightness is the 7 low bits over 128.
				double hue = (double) (index >> 10 & 63) / 64.0 + 0.0078125;
				double saturation = (double) (index >> 7 & 7) / 8.0 + 0.0625;
				double lightness = (double) (index & 127) / 128.0;
				double r = lightness;
				double g = lightness;
				double b = lightness;
				if (saturation != 0.0) {
					double hueFactor;
					// This is the usual HSL-to-RGB form: hueFactor is the upper bound of the
					// channel ramp and chroma (2L - hueFactor) is the lower bound.
					if (lightness < 0.5) {
						hueFactor = lightness * (saturation + 1.0);
					} else {
						hueFactor = lightness + saturation - lightness * saturation;
					}

					double chroma = lightness * 2.0 - hueFactor;
					// Red is sampled a third of a turn ahead of the hue and blue a third behind,
					// each wrapped back into 0..1, while green uses the hue itself.
					double hueShift = hue + 0.3333333333333333;
					if (hueShift > 1.0) {
						--hueShift;
					}

					double hueShiftBack = hue - 0.3333333333333333;
					if (hueShiftBack < 0.0) {
						++hueShiftBack;
					}

					// Each channel follows the same curve of the shifted hue t: it rises from
					// chroma to hueFactor over t < 1/6, holds at hueFactor while t < 1/2, falls
					// back over t < 2/3, and stays at chroma after that.
					if (6.0 * hueShift < 1.0) {
						r = chroma + (hueFactor - chroma) * 6.0 * hueShift;
					} else if (2.0 * hueShift < 1.0) {
						r = hueFactor;
					} else if (3.0 * hueShift < 2.0) {
						r = chroma + 6.0 * (hueFactor - chroma) * (0.6666666666666666 - hueShift);
					} else {
						r = chroma;
					}

					if (hue * 6.0 < 1.0) {
						g = chroma + hue * (hueFactor - chroma) * 6.0;
					} else if (hue * 2.0 < 1.0) {
						g = hueFactor;
					} else if (hue * 3.0 < 2.0) {
						g = chroma + (hueFactor - chroma) * (0.6666666666666666 - hue) * 6.0;
					} else {
						g = chroma;
					}

					if (6.0 * hueShiftBack < 1.0) {
						b = chroma + hueShiftBack * (hueFactor - chroma) * 6.0;
					} else if (2.0 * hueShiftBack < 1.0) {
						b = hueFactor;
					} else if (3.0 * hueShiftBack < 2.0) {
						b = chroma + (0.6666666666666666 - hueShiftBack) * (hueFactor - chroma) * 6.0;
					} else {
						b = chroma;
					}
				}

				// Raising each 0..1 channel to the power 0.95 brightens midtones slightly; for
				// example 0.5 becomes about 0.518. The float literal is widened to double.
				r = Math.pow(r, 0.95F);
				g = Math.pow(g, 0.95F);
				b = Math.pow(b, 0.95F);
				int rByte = (int) (256.0 * r);
				int gByte = (int) (256.0 * g);
				int bByte = (int) (256.0 * b);
				// The three scaled channels are packed as 0xRRGGBB, then masked to 24 bits.
				int rgb = (rByte << 16) + (gByte << 8) + bByte;
				paletteRgb[index] = rgb & 0xFFFFFF;
			}
		}

	}

	/**
	 * Maps each 15-bit RGB value to its 16-bit packed HSL code. It is filled only by the static
	 * block above.
	 */
	@ObfuscatedName("an")
	private static int[] hslTable;

	/**
	 * Runs one widget-reading script opcode in the range 1600 to 1634. It pushes the result onto
	 * ScriptStack.intStack, whose pointer is ClientState.resetCounter, or onto
	 * ScriptStack.stringStack, whose pointer is QueueNode.counter. It returns 1 when the opcode
	 * was handled and 2 for any other opcode, including 1615 and 1616, in which case neither stack
	 * is touched. Every handled opcode dereferences the chosen widget.
	 */
	@ObfuscatedName("aa")
	@ObfuscatedSignature(signature = "(ILdm;ZB)I", garbageValue = "17")
	static int executeWidgetOp(int op, boolean use_default_target) {
		WidgetDef q;
		// The flag chooses between DefaultWidgetTarget.target and HslConverter.activeWidget;
		// neither is checked for null here.
		if (use_default_target) {
			q = DefaultWidgetTarget.target;
		} else {
			q = HslConverter.activeWidget;
		}

		if (op == 1600) {
			// ++counter - 1 writes at the current top index and then leaves the pointer one
			// higher; for example, pointer 3 writes slot 3 and becomes 4.
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.x;
			return 1;
		}
		if (op == 1601) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.y;
			return 1;
		}
		if (op == 1602) {
			TextField tf;
			// For a type 12 widget that has a text field, the live document text is pushed instead
			// of the stored q.text.
			if (q.type == 12 && (tf = q.getTextField()) != null) {
				ScriptStack.stringStack[++QueueNode.counter - 1] = tf.document.getText();
				return 1;
			}
			ScriptStack.stringStack[++QueueNode.counter - 1] = q.text;
			return 1;
		}
		if (op == 1603) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.width;
			return 1;
		}
		if (op == 1604) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.height;
			return 1;
		}
		if (op == 1605) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.scrollWidth;
			return 1;
		}
		if (op == 1606) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.scrollHeight;
			return 1;
		}
		if (op == 1607) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.scrollX;
			return 1;
		}
		if (op == 1608) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.scrollY;
			return 1;
		}
		if (op == 1609) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.borderType;
			return 1;
		}
		if (op == 1610) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.borderThickness;
			return 1;
		}
		if (op == 1611) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.spriteId;
			return 1;
		}
		if (op == 1612) {
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.modelId;
			return 1;
		}
		if (op == 1613) {
			Variant2 l = q.variant;
			// Unlike the text field and alignment ops, this reads q.variant.index with no null
			// check.
			ScriptStack.intStack[++ClientState.resetCounter - 1] = l.index;
			return 1;
		}
		if (op == 1614) {
			// Boolean properties go onto the int stack as 1 for true and 0 for false.
			ScriptStack.intStack[++ClientState.resetCounter - 1] = q.hidden ? 1 : 0;
			return 1;
		}
		if (op == 1617) {
			WidgetAlignment v = q.getAlignment();
			// When the widget has no alignment object, 0 is pushed, so the stack grows by one in
			// either case.
			ScriptStack.intStack[++ClientState.resetCounter - 1] = v != null ? v.horizontal : 0;
			return 1;
		}
		if (op == 1618) {
			WidgetAlignment v = q.getAlignment();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = v != null ? v.vertical : 0;
			return 1;
		} else if (op == 1619) {
			TextField tfx = q.getTextField();
			// String ops push "" when there is no text field, so scripts always see exactly one
			// new string.
			ScriptStack.stringStack[++QueueNode.counter - 1] = tfx != null ? tfx.inputBuffer.getText() : "";
			return 1;
		} else if (op == 1620) {
			WidgetAlignment v = q.getAlignment();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = v != null ? v.lineSpacing : 0;
			return 1;
		} else if (op == 1621) {
			TextField tfx = q.getTextField();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? tfx.getMaxWidth() : 0;
			return 1;
		} else if (op == 1622) {
			TextField tfx = q.getTextField();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? tfx.getLineLimit() : 0;
			return 1;
		} else if (op == 1623) {
			TextField tfx = q.getTextField();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? TextField.getMaxLines(tfx, 1032306936) : 0;
			return 1;
		} else if (op == 1624) {
			TextField tfx = q.getTextField();
			ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null && tfx.selectable ? 1 : 0;
			return 1;
		} else {
			// Opcode 1625 skips this chain and is handled after it, at the bottom of the method.
			if (op != 1625) {
				if (op == 1626) {
					TextField tfx = q.getTextField();
					ScriptStack.stringStack[++QueueNode.counter - 1] = tfx != null ? tfx.getCurrentLine().getText() : "";
					return 1;
				}

				if (op == 1627) {
					TextField tfx = q.getTextField();
					int row = tfx != null ? tfx.row : 0;
					int column = tfx != null ? tfx.column : 0;
					// Opcode 1627 pushes two ints, the smaller of row and column first; for row 7
					// and column 3 it pushes 3 and then 7, leaving 7 on top.
					ScriptStack.intStack[++ClientState.resetCounter - 1] = Math.min(row, column);
					ScriptStack.intStack[++ClientState.resetCounter - 1] = Math.max(row, column);
					return 1;
				}

				if (op == 1628) {
					TextField tfx = q.getTextField();
					ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? tfx.column : 0;
					return 1;
				}

				if (op == 1629) {
					TextField tfx = q.getTextField();
					ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? TextField.getLastIndex(tfx, 102709807) : 0;
					return 1;
				}

				if (op == 1630) {
					TextField tfx = q.getTextField();
					ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? tfx.selectionAnchor : 0;
					return 1;
				}

				if (op == 1631) {
					TextField tfx = q.getTextField();
					ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? tfx.charFilter : 0;
					return 1;
				}

				if (op == 1632) {
					TextField tfx = q.getTextField();
					ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null ? TextField.getFirstRow(tfx, -1831508539) : 0;
					return 1;
				}

				if (op == 1633) {
					KeyboardState l = q.getKeyboardState();
					// Opcodes 1633 and 1634 take their argument from the top of the int stack and
					// overwrite that same slot with the result, so the pointer does not move; at
					// least one int must already be on the stack.
					ScriptStack.intStack[ClientState.resetCounter - 1] = l != null ? l.getKeyMode(ScriptStack.intStack[ClientState.resetCounter - 1]) : 0;
					return 1;
				}

				if (op == 1634) {
					KeyboardState l = q.getKeyboardState();
					// The argument is cast to char, so only its low 16 bits reach getCharMode.
					ScriptStack.intStack[ClientState.resetCounter - 1] = l != null ? l.getCharMode((char) ScriptStack.intStack[ClientState.resetCounter - 1]) : 0;
					return 1;
				}

				// Any opcode not matched above falls through to here and returns 2.
				return 2;
			}

			TextField tfx = q.getTextField();
			// Opcode 1625 pushes 1 only when a text field exists and TextField.isActive reports
			// true for it, and 0 otherwise.
			ScriptStack.intStack[++ClientState.resetCounter - 1] = tfx != null && TextField.isActive(tfx, 81907803) ? 1 : 0;
			return 1;
		}
	}

	/**
	 * Walks the store in iterator order and returns the first entry whose players array has a
	 * non-null value at slot. If no entry has one, store.rootView is returned. slot has to be
	 * within each visited entry's players array.
	 */
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(ILdb;B)Ldz;", garbageValue = "54")
	public static ClientSlot findEntryWithSlot(int slot, WorldViewStore store) {
		Iterator s = store.iterator();

		ClientSlot c;
		do {
			if (!s.hasNext()) {
				return store.rootView;
			}

			c = (ClientSlot) s.next();
		} while (c.players[slot] == null);

		return c;
	}

	/**
	 * Returns 255 minus the low 8 bits of the argument, so the result is always 0 to 255; for
	 * example, 0x1234 has low byte 52 and gives 203.
	 */
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(IB)I", garbageValue = "-24")
	public static int invertLowByte(int scriptDepth) {
		return 255 - (scriptDepth & 255);
	}

	/**
	 * Handles one chosen menu option. It resolves the entry in client.rightClickMenu, posts a
	 * MenuOptionClicked event and runs the entry's callback, and stops there if the event was
	 * consumed. Otherwise it picks a world view from componentIndex and dispatches on the action
	 * code to send the matching packet or do local UI work. mouseX and mouseY are recorded for
	 * most actions, and both equal to -1 silence the lookup warning.
	 */
	@ObfuscatedName("lz")
	@ObfuscatedSignature(signature = "(IIIIIILjava/lang/String;Ljava/lang/String;III)V", garbageValue = "-1815579932")
	public static final void handleMenuAction(int param0, int param1, int action, int identifier, int itemId, int componentIndex, String option, String target, int mouseX, int mouseY) {
		// A null result is treated as the clicked entry not being in the menu.
		MenuOptionEvent menuOptionEvent = client.method2033(client.rightClickMenu, param0, param1, action, identifier, itemId, componentIndex, option, target);
		boolean selectedTarget = false;
		if (SelectionState.current != null) {
			// option and target are compared with ==, which for Strings matches only the same
			// object references.
			selectedTarget = (SelectionState.current).action == action
					&& (SelectionState.current).identifier == identifier
					&& (SelectionState.current).option == option
					&& (SelectionState.current).target == target
					&& (SelectionState.current).param0 == param0
					&& (SelectionState.current).param1 == param1
					&& (SelectionState.current).itemId == itemId
					&& (SelectionState.current).componentIndex == componentIndex;
		}

		// The clicked entry is gone from the menu but matches the current selection: re-add it with the selection's callback
		if (menuOptionEvent == null && selectedTarget) {
			int foundIndex;
			// The menu holds at most 500 entries; when it is full, index 0 is overwritten and
			// count stays at 500.
			if (client.rightClickMenu.count < 500) {
				foundIndex = client.rightClickMenu.count++;
			} else {
				foundIndex = 0;
			}

			client.rightClickMenu.actions[foundIndex] = action;
			client.rightClickMenu.identifiers[foundIndex] = identifier;
			client.rightClickMenu.options[foundIndex] = option;
			client.rightClickMenu.targets[foundIndex] = target;
			client.rightClickMenu.param0s[foundIndex] = param0;
			client.rightClickMenu.param1s[foundIndex] = param1;
			client.rightClickMenu.itemIds[foundIndex] = itemId;
			client.rightClickMenu.slots[foundIndex] = componentIndex;
			// The flag and cached event are reset so nothing left from an earlier entry at this
			// index carries over.
			client.rightClickMenu.flags[foundIndex] = false;
			client.rightClickMenu.cachedEvents[foundIndex] = null;
			// The MenuOptionEvent object already stored at this index is reused, and one is
			// created only if the slot is empty.
			menuOptionEvent = client.rightClickMenu.events[foundIndex];
			if (menuOptionEvent == null) {
				menuOptionEvent = client.rightClickMenu.events[foundIndex] = new MenuOptionEvent(client.rightClickMenu, foundIndex);
			}

			menuOptionEvent.callback = SelectionState.current.callback;
		}

		if (menuOptionEvent == null) {
			// The warning is logged only when a real mouse position was passed; the action below
			// still runs with the original arguments.
			if (mouseX != -1 || mouseY != -1) {
				client.field569.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {}", option, target, action, identifier, param0, param1);
			}

		} else {
			client.field569.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {}", option, target, action, identifier, param0, param1);
			// Subscribers receive the event before the entry's own callback runs. Callback
			// exceptions are logged and swallowed, so the click goes on.
			MenuOptionClicked clicked = new MenuOptionClicked(menuOptionEvent);
			client.runningClient.getCallbacks().post(clicked);
			if (menuOptionEvent.callback != null) {
				try {
					menuOptionEvent.callback.accept(menuOptionEvent);
				} catch (Exception ex) {
					client.field569.warn("exception in menu callback", ex);
				}
			}

			// Consumption is checked only after the callback has run, so the callback runs even
			// when a subscriber consumed the click.
			if (clicked.isConsumed()) {
				return;
			}

			// param0 and param1 are read back from the event, so changes made by subscribers or
			// the callback redirect the action; action and identifier keep their original values.
			param0 = menuOptionEvent.getParam0();
			param1 = menuOptionEvent.getParam1();
		}

		// componentIndex -1 selects class45.localPlayerView itself, and a non-negative index selects that
		// child's view. Any other negative value, or an empty child slot, leaves worldView null so
		// nothing below runs.
		ClientSlot worldView = null;
		if (componentIndex < 0 || class45.localPlayerView.transforms[componentIndex] == null) {
			if (componentIndex == -1) {
				worldView = class45.localPlayerView;
			}
		} else {
			worldView = class45.localPlayerView.transforms[componentIndex].slot;
		}

		if (worldView != null) {
			// Packets carry absolute coordinates, made by adding the view's base to the
			// scene-local param0 and param1; for example, baseX 3200 plus param0 22 gives 3222.
			int sceneBaseX = worldView.baseX;
			int sceneBaseY = worldView.baseY;
			Player[] players = worldView.players;
			Npc[] npcs = worldView.npcs;
			// Action codes from 2000 up are folded down by 2000, so 2003 runs the same branch as
			// 3.
			int op = action;
			if (action >= 2000) {
				op = action - 2000;
			}

			Npc npc;
			Player player;
			WidgetDef widget;
			WidgetDef configWidget;
			// The branches below are separate ifs on one op value. Each packet writes its fields
			// in a fixed order with a fixed encoding per PacketType, and the reader expects
			// exactly that layout, so fields must not be reordered or re-encoded.
			if (op == 1002) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind17, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				client.packetWriter.send(packet);
			}

			// NPC and player actions look up npcs[identifier] or players[identifier] and do
			// nothing when that slot is null; identifier must still be within the array bounds.
			if (op == 50 && (npc = npcs[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind9, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				// The trailing byte is 1 while KeyboardBuffer.isKeyHeld reports the key as held,
				// and 0 otherwise.
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 13 && (player = players[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind65, client.packetWriter.isaacCipher)).buffer.writeShort(identifier);
				packet.buffer.writeByteE(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 60) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				// Unlike the other packet actions, op 60 sets field625 to 1 and does not store
				// menuActionParam0 or menuActionParam1.
				client.field625 = 1;
				client.field647 = 0;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind69, client.packetWriter.isaacCipher)).buffer.writeByteE(identifier);
				client.packetWriter.send(packet);
			}

			// Op 23 sends nothing: with the menu open it only marks the scene dirty, otherwise it
			// makes the scene visible.
			if (op == 23) {
				if (client.menuOpen) {
					worldView.scene.dirty = true;
				} else {
					worldView.scene.setVisible(true);
				}
			}

			if (op == 1004) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind61, client.packetWriter.isaacCipher)).buffer.writeByteB(identifier);
				packet.buffer.writeShort(param1 + sceneBaseY);
				packet.buffer.writeShort(param0 + sceneBaseX);
				client.packetWriter.send(packet);
			}

			if (op == 48 && (npc = npcs[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind49, client.packetWriter.isaacCipher)).buffer.writeShort(identifier);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 1) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				Buffer.writeIntBE((packet = PacketBuilder.create(PacketType.kind77, client.packetWriter.isaacCipher)).buffer, param0 + sceneBaseX);
				Buffer.writeIntBE(packet.buffer, ItemSelection.settingId);
				packet.buffer.writeByteF(SelectedWidget.activeCount);
				packet.buffer.writeShort(sceneBaseY + param1);
				packet.buffer.writeShortA(identifier);
				Buffer.writeIntBE(packet.buffer, ScriptStack.scriptDepth);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 12 && (player = players[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind31, client.packetWriter.isaacCipher)).buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeShort(identifier);
				client.packetWriter.send(packet);
			}

			// Ops 1008 to 1012 are delegated whole, with param0 and param1 wrapped as WorldTile
			// values and without the base offsets.
			if (op == 1008 || op == 1009 || op == 1010 || op == 1011 || op == 1012) {
				RemoteConfig.sendPacket(op, identifier, new WorldTile(param0), new WorldTile(param1));
			}

			if (op == 18) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				Buffer.writeIntBE((packet = PacketBuilder.create(PacketType.kind26, client.packetWriter.isaacCipher)).buffer, param0 + sceneBaseX);
				packet.buffer.writeByteB(identifier);
				Buffer.writeIntBE(packet.buffer, sceneBaseY + param1);
				packet.buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			// param1 is passed as the parent widget id and param0 as the child index; nothing is
			// sent if that child does not exist.
			if (op == 57 || op == 1007) {
				if ((widget = WidgetLoader.instance.getChildDefinition(param1, param0)) != null) {
					NetTask.sendWidgetAction(identifier, param1, param0, itemId, target);
				}
			}

			if (op == 44 && (npc = npcs[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind64, client.packetWriter.isaacCipher)).buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeByteB(identifier);
				client.packetWriter.send(packet);
			}

			if (op == 2) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind88, client.packetWriter.isaacCipher)).buffer.writeOverlayHash(Overlays.overlayHash);
				packet.buffer.writeShort(sceneBaseY + param1);
				packet.buffer.writeShortA(identifier);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeShort(client.field703);
				packet.buffer.writeShortA(client.field702);
				packet.buffer.writeShortA(sceneBaseX + param0);
				client.packetWriter.send(packet);
			}

			if (op == 11 && (player = players[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind81, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 7 && (player = players[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind0, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				packet.buffer.writeShort(ScriptStack.scriptDepth);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeByteB(ItemSelection.settingId);
				packet.buffer.writeByteF(SelectedWidget.activeCount);
				client.packetWriter.send(packet);
			}

			if (op == 46 && (npc = npcs[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind23, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 1001) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind40, client.packetWriter.isaacCipher)).buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				Buffer.writeIntBE(packet.buffer, sceneBaseX + param0);
				packet.buffer.writeShortA(param1 + sceneBaseY);
				Buffer.writeIntBE(packet.buffer, identifier);
				client.packetWriter.send(packet);
			}

			// When the widget has a click listener, the listener script runs before the packet is
			// built.
			if (op == 58 && (widget = WidgetLoader.instance.getChildDefinition(param1, param0)) != null) {
				if (widget.clickListener != null) {
					WidgetEvent clickEvent;
					(clickEvent = new WidgetEvent()).source = widget;
					clickEvent.eventArg = identifier;
					clickEvent.opBase = target;
					clickEvent.args = widget.clickListener;
					Quaternion.runScriptEvent(clickEvent, 5000000, 0);
				}

				Checks packet;
				Buffer.writeIntLE((packet = PacketBuilder.create(PacketType.kind96, client.packetWriter.isaacCipher)).buffer, Overlays.overlayHash);
				packet.buffer.writeShort(param0);
				packet.buffer.writeOverlayHash(param1);
				packet.buffer.writeShortA(client.field702);
				packet.buffer.writeShortA(itemId);
				packet.buffer.writeShort(client.field703);
				client.packetWriter.send(packet);
			}

			// Op 30 does nothing while client.field717 is set; otherwise it begins targeting and
			// stores the widget in field717 before invalidating it.
			if (op == 30 && client.field717 == null) {
				WidgetTargeting.begin(param1, param0);
				DialogManager.invalidate(client.field717 = WidgetLoader.instance.getChildDefinition(param1, param0));
			}

			if (op == 29) {
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind53, client.packetWriter.isaacCipher)).buffer.writeIntB(param1);
				client.packetWriter.send(packet);
				// The local varp is updated only when the widget's first trigger has type 5. The
				// varp is set to the widget's first value, and method2092 and applySettings run
				// only when the stored value changes.
				if ((configWidget = WidgetLoader.instance.getDefinition(param1)) != null && configWidget.varpTriggers != null && configWidget.varpTriggers[0][0] == 5) {
					int v = configWidget.varpTriggers[0][1];
					if (BitMasks.bufferA[v] != configWidget.varpValues[0]) {
						BitMasks.bufferA[v] = configWidget.varpValues[0];
						client.method2092(v);
						ClientSettings.applySettings(v);
					}
				}
			}

			if (op == 17) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind86, client.packetWriter.isaacCipher)).buffer.writeShort(sceneBaseX + param0);
				Buffer.writeIntBE(packet.buffer, param1 + sceneBaseY);
				packet.buffer.writeShortA(identifier);
				packet.buffer.writeOverlayHash(Overlays.overlayHash);
				packet.buffer.writeByteB(client.field703);
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				Buffer.writeIntBE(packet.buffer, client.field702);
				client.packetWriter.send(packet);
			}

			if (op == 5) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind55, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				packet.buffer.writeShortA(sceneBaseX + param0);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				Buffer.writeIntBE(packet.buffer, param1 + sceneBaseY);
				client.packetWriter.send(packet);
			}

			if (op == 22) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind75, client.packetWriter.isaacCipher)).buffer.writeByteE(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeShort(param1 + sceneBaseY);
				packet.buffer.writeByteB(param0 + sceneBaseX);
				Buffer.writeIntBE(packet.buffer, identifier);
				client.packetWriter.send(packet);
			}

			if (op == 1003) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				// The mouse position is recorded even when the player slot is empty. If the
				// transformed definition comes back null, no packet is sent.
				if ((player = players[identifier]) != null) {
					Animation2 definition;
					if ((definition = player.definition).transforms != null) {
						definition = definition.transform();
					}

					if (definition != null) {
						Checks packet;
						(packet = PacketBuilder.create(PacketType.kind67, client.packetWriter.isaacCipher)).buffer.writeByteB(definition.id);
						client.packetWriter.send(packet);
					}
				}
			}

			if (op == 4) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind78, client.packetWriter.isaacCipher)).buffer.writeByteB(param1 + sceneBaseY);
				packet.buffer.writeShortA(identifier);
				packet.buffer.writeShort(param0 + sceneBaseX);
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			if (op == 3) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind47, client.packetWriter.isaacCipher)).buffer.writeShortA(sceneBaseY + param1);
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeShortA(identifier);
				packet.buffer.writeShortA(param0 + sceneBaseX);
				client.packetWriter.send(packet);
			}

			if (op == 9 && (player = players[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind42, client.packetWriter.isaacCipher)).buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				Buffer.writeIntBE(packet.buffer, identifier);
				client.packetWriter.send(packet);
			}

			if (op == 14 && (npc = npcs[identifier]) != null) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind25, client.packetWriter.isaacCipher)).buffer.writeIntB(SelectedWidget.activeCount);
				packet.buffer.writeShortA(ScriptStack.scriptDepth);
				packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				packet.buffer.writeShort(ItemSelection.settingId);
				Buffer.writeIntBE(packet.buffer, identifier);
				client.packetWriter.send(packet);
			}

			if (op == 19) {
				client.menuActionMouseX = mouseX;
				client.menuActionMouseY = mouseY;
				client.field625 = 2;
				client.field647 = 0;
				client.menuActionParam0 = param0;
				client.menuActionParam1 = param1;
				Checks packet;
				(packet = PacketBuilder.create(PacketType.kind27, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
				packet.buffer.writeShortA(sceneBaseX + param0);
				packet.buffer.writeShort(sceneBaseY + param1);
				packet.buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
				client.packetWriter.send(packet);
			}

			// Op 25 and all the ops in the else block are mutually exclusive, so the field475 and
			// field510 steps at the end never run for op 25, even when its widget is missing.
			if (op == 25) {
				if ((widget = WidgetLoader.instance.getChildDefinition(param1, param0)) != null) {
					DirtyRedraw.redraw();
					ToolTipBuilder.build(param1, param0, ScriptType.extractAttribute(WidgetIds.getFlags(widget)), itemId);
					client.field475 = 0;
					client.field704 = WidgetText.getText(widget);
					// A widget whose text lookup returns null shows the literal text "null".
					if (client.field704 == null) {
						client.field704 = "null";
					}

					if (widget.tooltipEnabled) {
						// field705 takes one of two forms: the tooltip label with a colour tag
						// after it, or the tooltip target wrapped between two colour tags.
						client.field705 = widget.tooltipLabel + WorldViewStore.colorTag(16777215);
					} else {
						client.field705 = WorldViewStore.colorTag(65280) + widget.tooltipTarget + WorldViewStore.colorTag(16777215);
					}

					// Returning here skips everything after the op 25 branch.
					return;
				}
			} else {
				if (op == 24) {
					widget = WidgetLoader.instance.getDefinition(param1);
					if (widget != null) {
						boolean sendClick = true;
						// A widget with no conditions always sends; otherwise
						// WidgetConditions.evaluate decides.
						if (widget.conditionCount > 0) {
							sendClick = WidgetConditions.evaluate(widget);
						}

						if (sendClick) {
							Checks packet;
							(packet = PacketBuilder.create(PacketType.kind53, client.packetWriter.isaacCipher)).buffer.writeIntB(param1);
							client.packetWriter.send(packet);
						}
					}
				}

				if (op == 21) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind29, client.packetWriter.isaacCipher)).buffer.writeShortA(param1 + sceneBaseY);
					packet.buffer.writeShortA(identifier);
					Buffer.writeIntBE(packet.buffer, param0 + sceneBaseX);
					packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 6) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind44, client.packetWriter.isaacCipher)).buffer.writeShort(sceneBaseX + param0);
					packet.buffer.writeShort(identifier);
					packet.buffer.writeByteB(sceneBaseY + param1);
					packet.buffer.writeByteE(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 8 && (player = players[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind6, client.packetWriter.isaacCipher)).buffer.writeByteE(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					packet.buffer.writeShortA(identifier);
					packet.buffer.writeByteB(client.field702);
					packet.buffer.writeOverlayHash(Overlays.overlayHash);
					packet.buffer.writeShortA(client.field703);
					client.packetWriter.send(packet);
				}

				if (op == 15 && (npc = npcs[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind57, client.packetWriter.isaacCipher)).buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					packet.buffer.writeByteB(client.field702);
					packet.buffer.writeIntB(Overlays.overlayHash);
					packet.buffer.writeShort(identifier);
					packet.buffer.writeShort(client.field703);
					client.packetWriter.send(packet);
				}

				if (op == 10 && (player = players[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind66, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
					packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 28) {
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind53, client.packetWriter.isaacCipher)).buffer.writeIntB(param1);
					client.packetWriter.send(packet);
					if ((configWidget = WidgetLoader.instance.getDefinition(param1)) != null && configWidget.varpTriggers != null && configWidget.varpTriggers[0][0] == 5) {
						int varpId = configWidget.varpTriggers[0][1];
						// Op 28 toggles the varp between 0 and 1 (0 becomes 1 and 1 becomes 0) and
						// always notifies, unlike op 29, which notifies only on a change.
						BitMasks.bufferA[varpId] = 1 - BitMasks.bufferA[varpId];
						client.method2092(varpId);
						ClientSettings.applySettings(varpId);
					}
				}

				if (op == 26) {
					// Op 26 only flushes Buffer2 and sends nothing.
					Buffer2.flush();
				}

				if (op == 16) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind71, client.packetWriter.isaacCipher)).buffer.writeShort(ScriptStack.scriptDepth);
					packet.buffer.writeShortA(ItemSelection.settingId);
					packet.buffer.writeShort(sceneBaseY + param1);
					packet.buffer.writeByteF(SelectedWidget.activeCount);
					packet.buffer.writeShort(param0 + sceneBaseX);
					packet.buffer.writeShortA(identifier);
					packet.buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 49 && (npc = npcs[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind37, client.packetWriter.isaacCipher)).buffer.writeByteC(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					Buffer.writeIntBE(packet.buffer, identifier);
					client.packetWriter.send(packet);
				}

				if (op == 47 && (npc = npcs[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind85, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
					packet.buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 51 && (npc = npcs[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind39, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
					packet.buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 45 && (npc = npcs[identifier]) != null) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind5, client.packetWriter.isaacCipher)).buffer.writeShortA(identifier);
					packet.buffer.writeByteD(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					client.packetWriter.send(packet);
				}

				if (op == 20) {
					client.menuActionMouseX = mouseX;
					client.menuActionMouseY = mouseY;
					client.field625 = 2;
					client.field647 = 0;
					client.menuActionParam0 = param0;
					client.menuActionParam1 = param1;
					Checks packet;
					(packet = PacketBuilder.create(PacketType.kind2, client.packetWriter.isaacCipher)).buffer.writeByteA(KeyboardBuffer.isKeyHeld(client.keyboardBuffer, 82, (byte) 8) ? 1 : 0);
					packet.buffer.writeShort(sceneBaseX + param0);
					packet.buffer.writeShort(identifier);
					Buffer.writeIntBE(packet.buffer, sceneBaseY + param1);
					client.packetWriter.send(packet);
				}

				// For any op other than 25, a non-zero field475 is cleared and the widget whose id
				// is SelectedWidget.activeCount is invalidated.
				if (client.field475 != 0) {
					client.field475 = 0;
					DialogManager.invalidate(WidgetLoader.instance.getDefinition(SelectedWidget.activeCount));
				}

				// After the action, a redraw is requested whenever client.field510 is set.
				if (client.field510) {
					DirtyRedraw.redraw();
				}
			}
		}
	}
}
