package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 7700 to 7999: a stand-in that runs
 * none.
 */
public final class GroundOps {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcodeAlt(int opcode) {
		// The opcode is ignored, so every op in the range gives the same result, 2.
		return 2;
	}
}
