package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A tile of the world; links and areas hold it as their ends.
 */
@ObfuscatedName("nz")
public class WorldTile {
}
