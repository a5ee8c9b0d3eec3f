/*
 * Runs a few script opcodes that read a component's data, popping a component id and pushing
 * results onto the shared script stacks. It also extracts a 6-bit field from packed flags and
 * holds two script type constants, each tagged with a number.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lk")
public final class ScriptType {

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Llk;")
	static final ScriptType INTEGER_TYPE = new ScriptType(1);

	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "Llk;")
	static final ScriptType STRING_TYPE = new ScriptType(0);

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = -1906777519)
	final int value;

	@ObfuscatedName("ga")
	@ObfuscatedGetter(intValue = -292070717)
	static int count;

	private ScriptType(int value) {
		this.value = value;
	}

	@ObfuscatedName("ap")
	@ObfuscatedSignature(signature = "(ILdm;ZI)I", garbageValue = "-647715500")
	static int runComponentOp(int opcode) {
			WidgetDef widget = WidgetLoader.instance.getDefinition(ScriptStack.intStack[--ClientState.resetCounter]);
			int index;
			int flags;
			if (opcode == 2800) {
				flags = WidgetIds.getFlags(widget);
				// Takes bits 11 to 16 of the flags; for example, flags 6144 (3 << 11) push 3.
				ScriptStack.intStack[++ClientState.resetCounter - 1] = flags >> 11 & 63;
				return 1;
			} else if (opcode == 2801) {
				index = ScriptStack.intStack[--ClientState.resetCounter];
				// Scripts pass 1-based action indexes; an absent or null action pushes an empty
				// string instead.
				--index;
				if (widget.actions != null && index < widget.actions.length && widget.actions[index] != null) {
					ScriptStack.stringStack[++QueueNode.counter - 1] = widget.actions[index];
				} else {
					ScriptStack.stringStack[++QueueNode.counter - 1] = "";
				}

				return 1;
			} else if (opcode == 2802) {
				if (widget.text == null) {
					ScriptStack.stringStack[++QueueNode.counter - 1] = "";
				} else {
					ScriptStack.stringStack[++QueueNode.counter - 1] = widget.text;
				}

				return 1;
			} else {
				return 2;
			}
		}

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(II)I", garbageValue = "-1463983379")
	public static int extractAttribute(int packed) {
		// Same 6-bit field as opcode 2800: packed 6144 gives 3.
		return packed >> 11 & 63;
	}
}
