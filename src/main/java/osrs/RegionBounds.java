/*
 * Maps tile coordinates between two spaces aligned to 64-tile squares: the chunk range bounded by
 * minChunkX..maxChunkX and minChunkY..maxChunkY, and a range anchored at originX, originY.
 * loadData must fill the fields first. getTile maps from the chunk space to the origin space and
 * getTileData maps back, and each returns null for coordinates outside its own source range.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("kp")
public final class RegionBounds implements TileArea {

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 878567445)
	private int originX;
	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 1988309377)
	private int originY;
	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = -437334943)
	private int planeCount;
	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = 97173577)
	private int originMaxY;
	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -1888039883)
	private int minChunkY;
	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = -2004531413)
	private int minChunkX;
	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = -1409237689)
	private int maxChunkX;
	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -1369617375)
	private int originMaxX;
	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 1440027847)
	private int plane;
	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = 174576573)
	private int maxChunkY;
	@ObfuscatedName("fs")
	@ObfuscatedSignature(signature = "Lok;")
	static EffectSource spawnTable;
	@ObfuscatedName("kc")
	@ObfuscatedSignature(signature = "[Lvi;")
	static ObjectCache[] sceneObjects;

	RegionBounds() {
	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(
		signature = "(III)Lnz;",
		garbageValue = "-425070677"
	)
	public final WorldTile getTile(int level, int plane) {
		if (!this.isInBounds(level, plane)) {
			return null;
		} else {
			// Shifts by the chunk difference times 64: originX 50, minChunkX 48 and coordinate 10
			// give 3200 - 3072 + 10 = 138.
			int x = (this.originX << 6) - (this.minChunkX << 6) + level;
			int y = (this.originY << 6) - (this.minChunkY << 6) + plane;
			// The tile takes this region's base plane, not the second argument.
			return new WorldTile(this.plane, x, y);
		}
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(IIIB)Z",
		garbageValue = "53"
	)
	public final boolean isWalkable(int plane, int chunkX, int chunkY) {
		// Accepts planes from plane up to but excluding plane + planeCount; coordinates are
		// checked by their 64-tile square, inclusive at both ends.
		if (plane >= this.plane && plane < this.plane + this.planeCount) {
			return chunkX >> 6 >= this.originX && chunkX >> 6 <= this.originMaxX && chunkY >> 6 >= this.originY && chunkY >> 6 <= this.originMaxY;
		} else {
			return false;
		}
	}

	@Override
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "-1542767096"
	)
	public final void loadData(Buffer buffer) {
		// Reads two varints, then eight ints; this order is the stream layout the data must
		// follow.
		this.plane = Buffer.readVarInt(buffer);
		this.planeCount = Buffer.readVarInt(buffer);
		this.originX = buffer.readInt();
		this.originY = buffer.readInt();
		this.originMaxX = buffer.readInt();
		this.originMaxY = buffer.readInt();
		this.minChunkX = buffer.readInt();
		this.minChunkY = buffer.readInt();
		this.maxChunkX = buffer.readInt();
		this.maxChunkY = buffer.readInt();
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(
		signature = "(IIIB)[I",
		garbageValue = "1"
	)
	public final int[] getTileData(int plane, int originX, int originY) {
		if (!this.isWalkable(plane, originX, originY)) {
			return null;
		} else {
			// Inverse of getTile: with the same values, 138 maps back to 3072 - 3200 + 138 = 10.
			int mappedX = (this.minChunkX << 6) - (this.originX << 6) + originX;
			int mappedY = originY + ((this.minChunkY << 6) - (this.originY << 6));
			int[] result = new int[] { mappedX, mappedY };
			return result;
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lkg;B)V",
		garbageValue = "43"
	)
	public final void setListener(Bounds bounds) {
		if (bounds.minChunkX * -706980989 > this.minChunkX) {
			bounds.minChunkX = this.minChunkX * 2061751083;
		}

		// This check and the next two only grow the bounds to enclose this region's maximum X,
		// minimum Y and maximum Y, and never shrink them.
		if (bounds.maxChunkX < this.maxChunkX) {
			bounds.maxChunkX = this.maxChunkX;
		}

		if (bounds.minChunkY > this.minChunkY) {
			bounds.minChunkY = this.minChunkY;
		}

		if (bounds.maxChunkY < this.maxChunkY) {
			bounds.maxChunkY = this.maxChunkY;
		}

	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(
		signature = "(III)Z",
		garbageValue = "309361520"
	)
	public final boolean isInBounds(int chunkX, int chunkY) {
		// x >> 6 gives the 64-tile square, so with minChunkX 48 and maxChunkX 50, coordinates 3072
		// through 3263 pass.
		return chunkX >> 6 >= this.minChunkX && chunkX >> 6 <= this.maxChunkX && chunkY >> 6 >= this.minChunkY && chunkY >> 6 <= this.maxChunkY;
	}
}
