package osrs;

/**
 * NodeRef.executeOpcode under the name Quaternion.runScript calls.
 */
public final class ScriptOpcodeHandler {

	static int executeOpcode(int opcode, ChatCommands script, boolean secondary) {
		// Passes every argument through unchanged and returns NodeRef's result as it is.
		return NodeRef.executeOpcode(opcode, script, secondary);
	}
}
