package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 7500 to 7599: a stand-in that runs
 * none.
 */
public final class VarOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode) {
		// Every opcode gets the same result, and the opcode itself is never read.
		return 2;
	}
}
