/*
 * Describes a rectangular map area that converts tiles between two coordinate spaces: one anchored
 * at chunkX/chunkY, with its own sub-chunk ranges and plane span, and one anchored at
 * minChunkX/minChunkY. loadData must run first, because it fills every field from a buffer.
 * isWalkable and getTileData test and convert tiles from the chunkX space into the minChunkX
 * space, while isInBounds and getTile go the other way, so the two conversions undo each other.
 * setListener widens a shared Bounds so it covers this area's minChunkX/minChunkY chunk.
 */
package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lm")
public final class WorldMapArea implements TileArea {

	@ObfuscatedName("ah")
	@ObfuscatedGetter(intValue = 344112399)
	private int planeCount;

	@ObfuscatedName("az")
	@ObfuscatedGetter(intValue = 1856263099)
	private int chunkX;

	@ObfuscatedName("aq")
	@ObfuscatedGetter(intValue = 2138023255)
	private int maxSubXEnd;

	@ObfuscatedName("as")
	@ObfuscatedGetter(intValue = -212616909)
	private int minSubY;

	@ObfuscatedName("at")
	@ObfuscatedGetter(intValue = 1449937041)
	private int maxSubX;

	@ObfuscatedName("af")
	@ObfuscatedGetter(intValue = -532819435)
	private int maxChunkY;

	@ObfuscatedName("ao")
	@ObfuscatedGetter(intValue = 286775725)
	private int chunkY;

	@ObfuscatedName("an")
	@ObfuscatedGetter(intValue = -1353964283)
	private int minChunkY;

	@ObfuscatedName("ay")
	@ObfuscatedGetter(intValue = 374769887)
	private int plane;

	@ObfuscatedName("ae")
	@ObfuscatedGetter(intValue = -1766889347)
	private int minSubX;

	@ObfuscatedName("ax")
	@ObfuscatedGetter(intValue = -1789200761)
	private int minSubYEnd;

	@ObfuscatedName("ac")
	@ObfuscatedGetter(intValue = -1893291229)
	private int maxSubY;

	@ObfuscatedName("ad")
	@ObfuscatedGetter(intValue = -828001247)
	private int minChunkX;

	@ObfuscatedName("au")
	@ObfuscatedGetter(intValue = -1620698785)
	private int minSubXEnd;

	WorldMapArea() {
	}

	@Override
	@ObfuscatedName("ad")
	@ObfuscatedSignature(signature = "(III)Lnz;", garbageValue = "-425070677")
	public final WorldTile getTile(int tileX, int tileY) {
		if (!this.isInBounds(tileX, tileY)) {
			return null;
		} else {
			int x = (this.chunkX << 6) - (this.minChunkX << 6) + (this.minSubX << 3) - (this.minSubXEnd << 3) + tileX;
			int y = (this.chunkY << 6) - (this.minChunkY << 6) + tileY + (this.minSubYEnd << 3) - (this.minSubY << 3);
			return new WorldTile(this.plane, x, y);
		}
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(signature = "(IIIB)Z", garbageValue = "53")
	public final boolean isWalkable(int plane, int tileX, int tileY) {
		// Accepts planes from plane up to but not including plane + planeCount. Each axis spans
		// whole 8-tile sub-chunks, so the upper bound adds 7; for example, chunkX 50 and maxSubX 3
		// allow x up to 3231.
		if (plane >= this.plane && plane < this.planeCount + this.plane) {
			return tileX >= (this.chunkX << 6) + (this.minSubX << 3) && tileX <= (this.chunkX << 6) + (this.maxSubX << 3) + 7 && tileY >= (this.chunkY << 6) + (this.minSubYEnd << 3) && tileY <= (this.chunkY << 6) + (this.maxSubY << 3) + 7;
		} else {
			return false;
		}
	}

	@Override
	@ObfuscatedName("an")
	@ObfuscatedSignature(signature = "(Lvy;I)V", garbageValue = "-1542767096")
	public final void loadData(Buffer buffer) {
		// Field order must match the stream: two bytes for the plane range, then for each anchor
		// and axis a short chunk coordinate followed by two byte sub-chunk bounds.
		this.plane = Buffer.readUnsignedByte(buffer);
		this.planeCount = Buffer.readUnsignedByte(buffer);
		this.chunkX = buffer.readUnsignedShort();
		this.minSubX = Buffer.readUnsignedByte(buffer);
		this.maxSubX = Buffer.readUnsignedByte(buffer);
		this.chunkY = buffer.readUnsignedShort();
		this.minSubYEnd = Buffer.readUnsignedByte(buffer);
		this.maxSubY = Buffer.readUnsignedByte(buffer);
		this.minChunkX = buffer.readUnsignedShort();
		this.minSubXEnd = Buffer.readUnsignedByte(buffer);
		this.maxSubXEnd = Buffer.readUnsignedByte(buffer);
		this.minChunkY = buffer.readUnsignedShort();
		this.minSubY = Buffer.readUnsignedByte(buffer);
		this.maxChunkY = Buffer.readUnsignedByte(buffer);
	}

	@Override
	@ObfuscatedName("ao")
	@ObfuscatedSignature(signature = "(IIIB)[I", garbageValue = "1")
	public final int[] getTileData(int plane, int tileX, int tileY) {
		if (!this.isWalkable(plane, tileX, tileY)) {
			return null;
		} else {
			// Inverse of getTile: with the example values there, x 3216 becomes 2560 - 3200 + 8 -
			// 16 + 3216 = 2568.
			int[] local = new int[]{(this.minChunkX << 6) - (this.chunkX << 6) + tileX + (this.minSubXEnd << 3) - (this.minSubX << 3), (this.minChunkY << 6) - (this.chunkY << 6) + tileY + (this.minSubY << 3) - (this.minSubYEnd << 3)};
			return local;
		}
	}

	@Override
	@ObfuscatedName("ay")
	@ObfuscatedSignature(signature = "(Lkg;B)V", garbageValue = "43")
	public final void setListener(Bounds bounds) {
		// Only lowers the minimum and raises the maximum, using this area's minChunkX for x and
		// minChunkY for y.
		if (bounds.minChunkX * -706980989 > this.minChunkX) {
			bounds.minChunkX = this.minChunkX * 2061751083;
		}

		if (bounds.maxChunkX < this.minChunkX) {
			bounds.maxChunkX = this.minChunkX;
		}

		if (bounds.minChunkY > this.minChunkY) {
			bounds.minChunkY = this.minChunkY;
		}

		if (bounds.maxChunkY < this.minChunkY) {
			bounds.maxChunkY = this.minChunkY;
		}

	}

	@Override
	@ObfuscatedName("az")
	@ObfuscatedSignature(signature = "(III)Z", garbageValue = "309361520")
	public final boolean isInBounds(int tileX, int tileY) {
		// Uses the same whole-sub-chunk test as isWalkable, but in the minChunkX space and with no
		// plane check.
		return tileX >= (this.minChunkX << 6) + (this.minSubXEnd << 3) && tileX <= (this.minChunkX << 6) + (this.maxSubXEnd << 3) + 7 && tileY >= (this.minChunkY << 6) + (this.minSubY << 3) && tileY <= (this.minChunkY << 6) + (this.maxChunkY << 3) + 7;
	}
}
