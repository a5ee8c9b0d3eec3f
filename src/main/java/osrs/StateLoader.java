package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 4200 to 4299: a stand-in that runs
 * none.
 */
public final class StateLoader {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode) {
		// Any opcode returns 2, which fails the script as an unknown op would.
		return 2;
	}

	// GameUtil.resetClientState's load step; no caller shows what it loads, so it does nothing.
	static void load(int state, int count, int counter) {
	}
}
