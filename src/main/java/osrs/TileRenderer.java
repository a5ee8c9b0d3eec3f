package osrs;

import net.runelite.api.SceneTilePaint;
import net.runelite.mapping.ObfuscatedName;

/**
 * A tile's flat paint: a quad over the tile's four corner heights, filled in one colour.
 */
@ObfuscatedName("hz")
public final class TileRenderer implements SceneTilePaint {
   /** The colour the quad is filled with (0xRRGGBB). */
   int rgb;
}
