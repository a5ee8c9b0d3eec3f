package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes below 1000 and 1500 to 1599: a
 * stand-in that runs none.
 */
public final class IntOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode, boolean secondary) {
		// Both entry points give this code whatever the arguments, and secondary is not read.
		return 2;
	}

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcodeAlt(int opcode, boolean secondary) {
		return 2;
	}
}
