/*
 * Handles one script opcode that turns a definition id into its name; the id comes off the shared
 * int stack and the name goes onto the shared string stack, advancing each stack's own counter.
 */
package osrs;

import java.io.File;
import java.util.Hashtable;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("id")
public final class ScriptStringOps {
	@ObfuscatedName("ay")
	static boolean initialised;
	@ObfuscatedName("ah")
	static File cacheDirectory;
	@ObfuscatedName("az")
	static Hashtable cacheTable;

	static {
		initialised = false;
		cacheTable = new Hashtable(16);
	}

	@ObfuscatedName("bj")
	@ObfuscatedSignature(
		signature = "(ILdm;ZB)I",
		garbageValue = "74"
	)
	static int executeGetName(int opcode) {
		int id;
		if(opcode == 6809) {
			// Pops an id and pushes the matching definition's name, or "" if none exists
			id = ScriptStack.intStack[--ClientState.resetCounter];
			LocDefinition definition = ComponentLoader.getDefinition(id);
			ScriptStack.stringStack[++QueueNode.counter - 1] = definition != null?definition.name:"";
			return 1;
		} else {
			// The return value tells the caller whether the opcode was handled here (1) or must be
			// tried elsewhere (2).
			return 2;
		}
	}
}
