package osrs;

/**
 * The script-op handler NodeRef.executeOpcode calls for opcodes 5400 to 5599: a stand-in that runs
 * none.
 */
public final class MessageWriter {

	// This program holds no ops of this range, so the script fails as on any unknown op.
	static int executeOpcode(int opcode) {
		// NodeRef.executeOpcode treats 2 as a failure.
		return 2;
	}

	// Whether this writer was closed (SkeletonStore.logout closes the old one).
	boolean closed;

	void close() {
		this.closed = true;
	}

	// Closes the scene data writer, if any (SkeletonStore.logout).
	static void resetAll() {
		// Without a writer nothing happens, and closing twice only sets the flag again.
		if(SceneData.writer != null) {
			SceneData.writer.close();
		}
	}
}
