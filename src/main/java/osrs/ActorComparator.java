/*
 * Orders FriendNode entries and runs a set of script opcodes that read or write short fields on
 * the client. compare ranks two entries by username only when both are on world client.field743,
 * and passes every other pair to SortableComparator.compareChained. executeCameraOp uses
 * ScriptStack.intValues as a stack, with ClientState.resetCounter as its size: it pops its
 * arguments or pushes its results there, and returns 1 for an opcode it handles or 2 otherwise.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ey")
public final class ActorComparator extends SortableComparator {
	@ObfuscatedName("qw")
	@ObfuscatedSignature(signature = "Luf;")
	static DefinitionCache2 sorter;
	/**
	 * Fixed in the constructor: true compares left against right, and false swaps the operands so
	 * the same-world order is reversed.
	 */
	@ObfuscatedName("ay")
	private boolean ascending;

	public ActorComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public final int compare(Object first, Object second) {
		FriendNode left = (FriendNode) first;
		FriendNode right = (FriendNode) second;
		// Only pairs where both entries are on world client.field743 are ranked by name here; if
		// either one is elsewhere, the chained comparator decides.
		if (client.field743 == left.world && right.world == client.field743) {
			return this.ascending ? left.username.compareNormalized(right.username) : right.username.compareNormalized(left.username);
		} else {
			return SortableComparator.compareChained(this, left, right, -1671199661);
		}
	}

	@ObfuscatedName("bq")
	@ObfuscatedSignature(signature = "(ILdm;ZI)I", garbageValue = "1358990506")
	static int executeCameraOp(int opcode) {
		// Pops two values, converts each with ScaleConverter.toRaw and stores it as a short, with
		// 256 replacing any result of zero or below. Example: with resetCounter at 5 it drops to
		// 3, so field632 takes index 3 and field696 takes index 4.
		if (opcode == 6200) {
			ClientState.resetCounter -= 2;
			client.field632 = (short) ScaleConverter.toRaw(ScriptStack.intValues[ClientState.resetCounter]);
			if (client.field632 <= 0) {
				client.field632 = 256;
			}

			client.field696 = (short) ScaleConverter.toRaw(ScriptStack.intValues[ClientState.resetCounter + 1]);
			if (client.field696 <= 0) {
				client.field696 = 256;
			}

			return 1;
		} else if (opcode == 6201) {
			// Same pop-two pattern but with no conversion; non-positive values fall back to 256
			// for field637 and to 320 for field852.
			ClientState.resetCounter -= 2;
			client.field637 = (short) ScriptStack.intValues[ClientState.resetCounter];
			if (client.field637 <= 0) {
				client.field637 = 256;
			}

			client.field852 = (short) ScriptStack.intValues[ClientState.resetCounter + 1];
			if (client.field852 <= 0) {
				client.field852 = 320;
			}

			return 1;
		} else if (opcode == 6202) {
			// Pops four values as two bounded pairs, (field853, field856) and (field757,
			// field858). A non-positive first value becomes 1, a non-positive second becomes
			// 32767, and a second below its first is raised to match. Example: popping 50 then 20
			// stores 50 and 50.
			ClientState.resetCounter -= 4;
			client.field853 = (short) ScriptStack.intValues[ClientState.resetCounter];
			if (client.field853 <= 0) {
				client.field853 = 1;
			}

			client.field856 = (short) ScriptStack.intValues[ClientState.resetCounter + 1];
			if (client.field856 <= 0) {
				client.field856 = 32767;
			} else if (client.field856 < client.field853) {
				client.field856 = client.field853;
			}

			client.field757 = (short) ScriptStack.intValues[ClientState.resetCounter + 2];
			if (client.field757 <= 0) {
				client.field757 = 1;
			}

			client.field858 = (short) ScriptStack.intValues[ClientState.resetCounter + 3];
			if (client.field858 <= 0) {
				client.field858 = 32767;
			} else if (client.field858 < client.field757) {
				client.field858 = client.field757;
			}

			return 1;
		} else if (opcode == 6203) {
			// Pushes exactly two values: field862 and field863 after calculateScreenPosition runs
			// on field741's coordinates, or -1 twice when field741 is null.
			if (client.field741 != null) {
				ClientSetting.calculateScreenPosition(0, 0, client.field741.x, client.field741.y * -1528330031, false);
				// ++resetCounter - 1 writes at the old top index and leaves the counter one
				// higher, so each such line pushes one value.
				ScriptStack.intValues[++ClientState.resetCounter - 1] = client.field862;
				ScriptStack.intValues[++ClientState.resetCounter - 1] = client.field863;
			} else {
				ScriptStack.intValues[++ClientState.resetCounter - 1] = -1;
				ScriptStack.intValues[++ClientState.resetCounter - 1] = -1;
			}

			return 1;
		} else if (opcode == 6204) {
			ScriptStack.intValues[++ClientState.resetCounter - 1] = client.field637;
			ScriptStack.intValues[++ClientState.resetCounter - 1] = client.field852;
			return 1;
		} else if (opcode == 6205) {
			// Reads back the pair stored by 6200, converting with HslConverter.fromRaw instead of
			// the ScaleConverter used on the way in.
			ScriptStack.intValues[++ClientState.resetCounter - 1] = HslConverter.fromRaw(client.field632);
			ScriptStack.intValues[++ClientState.resetCounter - 1] = HslConverter.fromRaw(client.field696);
			return 1;
		} else if (opcode == 6220) {
			// Opcodes 6220 and 6221 both push a constant 0.
			ScriptStack.intValues[++ClientState.resetCounter - 1] = 0;
			return 1;
		} else if (opcode == 6221) {
			ScriptStack.intValues[++ClientState.resetCounter - 1] = 0;
			return 1;
		} else if (opcode == 6222) {
			ScriptStack.intValues[++ClientState.resetCounter - 1] = HeadIcons.current;
			return 1;
		} else if (opcode == 6223) {
			ScriptStack.intValues[++ClientState.resetCounter - 1] = SymbolFilter.mode;
			return 1;
		} else {
			// Any other opcode leaves the stack untouched.
			return 2;
		}
	}
}
