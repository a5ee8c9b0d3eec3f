package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 1400 to 1499 and 2400 to 2499: a
 * stand-in that runs none.
 */
public final class MiscOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode, boolean secondary) {
		// secondary is not read: both opcode ranges get the same result.
		return 2;
	}
}
