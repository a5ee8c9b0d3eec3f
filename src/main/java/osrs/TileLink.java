/*
 * Holds a plane and two world tiles, start and end, all set by the constructor; the fields stay
 * public and writable, and one static flag is shared by every instance.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lo")
public final class TileLink {

	@ObfuscatedName("at")
	static boolean enabled;

	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "Lnz;")
	public WorldTile start;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1192052067)
	public int plane;

	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "Lnz;")
	public WorldTile end;

	@ObfuscatedSignature(signature = "(ILnz;Lnz;)V")
	public TileLink(int plane, WorldTile start, WorldTile end) {
		this.plane = plane;
		this.start = start;
		this.end = end;
	}
}
