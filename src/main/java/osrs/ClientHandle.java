package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A handle on the client that EnumNameList keeps.
 */
@ObfuscatedName("cj")
public class ClientHandle {
}
