package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 3300 to 3399: a stand-in that runs
 * none.
 */
public final class QueryOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode) {
		// The opcode is never read; every op in the range gets the same result.
		return 2;
	}
}
