package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 1900 to 1999 and 2900 to 2999: a
 * stand-in that runs none.
 */
public final class ArchiveOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode, boolean secondary) {
		// Returning 2 makes the interpreter fail the script.
		return 2;
	}
}
