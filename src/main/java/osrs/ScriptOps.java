package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 6700 to 6799: a stand-in that runs
 * none.
 */
public final class ScriptOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode) {
		// Returns 2 for every opcode in the range; the opcode itself is never read.
		return 2;
	}
}
