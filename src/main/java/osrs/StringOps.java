package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 1000 to 1099 and 2000 to 2099: a
 * stand-in that runs none.
 */
public final class StringOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode, boolean secondary) {
		// Every opcode returns 2, whichever range it is in and whatever secondary is, so the
		// script fails.
		return 2;
	}
}
