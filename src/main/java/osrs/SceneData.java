package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 7600 to 7699: a stand-in that runs
 * none.
 */
public final class SceneData {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeSceneOp(int opcode, ChatCommands script, boolean secondary, short unused) {
		// None of the arguments are read; every op in the range fails the same way.
		return 2;
	}

	// The writer of scene data, made anew when the client restarts its cache (SkeletonStore.logout).
	static MessageWriter writer;
}
