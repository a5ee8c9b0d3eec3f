package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A model; TextureOverride keeps the one it came from. Later issues add its members.
 */
@ObfuscatedName("hv")
public class Model implements net.runelite.api.Model {
}
