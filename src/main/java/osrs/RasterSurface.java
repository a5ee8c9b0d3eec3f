package osrs;

import net.runelite.mapping.ObfuscatedName;

/**
 * A surface that is drawn to; OverlayMode holds one.
 */
@ObfuscatedName("us")
public class RasterSurface {
}
