package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 1800 to 1899: a stand-in that runs
 * none.
 */
public final class ObjectOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode, boolean secondary) {
		// Both arguments are ignored, and every opcode gives 2.
		return 2;
	}
}
