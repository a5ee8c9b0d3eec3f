package osrs;

import java.util.BitSet;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ns")
public final class FlagSet extends HashNode {

	@ObfuscatedName("ah")
	BitSet bits;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1313234445)
	int size;

    FlagSet(int size) {
        this.size = size;
        bits = new BitSet(128);
    }

	/**
	 * While the flag is set, resets the handler and gives every listed npc the default
	 * status, then clears the flag.
	 */
	@ObfuscatedName("hv")
	@ObfuscatedSignature(signature = "(B)V", garbageValue = "49")
	static final void refreshEntities() {
		// The flag is cleared at the end, so this work runs once each time it is set.
		if (ScriptVarType.initialized) {

			if (ScreenMode.handler != null) {
				FriendsChat.refreshRanks(ScreenMode.handler, (byte)95);
			}

			// The npc pass repeats once for every element of worldViews.
			for (ClientSlot renderer : (Iterable<ClientSlot>) client.worldViews) {
				for (int i = 0; i < client.playerSlots.activeCount; ++i) {
					Npc npc;
					if ((npc = class45.localPlayerView.npcs[client.playerSlots.activeIndices[i]]) != null) {
						npc.status = ActorStatus.defaultStatus;
					}
				}
			}

			ScriptVarType.initialized = false;
		}
	}

}
