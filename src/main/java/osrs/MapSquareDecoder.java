/*
 * Decodes one 64 by 64 square of map tile data and identifies it by plane and region id.
 * readHeader2 reads the descriptor fields and must run first, because readHeader checks the tile
 * stream's own plane and region id against them before filling the per-tile arrays. Both reads
 * throw IllegalStateException when the leading version varint does not match the expected
 * constant. Equality and hashing use only plane and region id, so two decoders for the same square
 * act as one map key.
 */
package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("ko")
public final class MapSquareDecoder extends TileDataLoader {

	MapSquareDecoder() {
	}

	@Override
	@ObfuscatedName("ah")
	@ObfuscatedSignature(
		signature = "(Lvy;B)V",
		garbageValue = "-46"
	)
	final void readHeader(Buffer buffer) {
		// originX doubles as the overlay layer count and is capped at 4 before the arrays are
		// sized; underlays always get a single layer.
		this.originX = Math.min(this.originX, 4);
		this.underlayIds = new short[1][64][64];
		this.overlayIds = new short[this.originX][64][64];
		this.shapeTypes = new byte[this.originX][64][64];
		this.shapeRotations = new byte[this.originX][64][64];
		// All five arrays are newly allocated, so any tile data from an earlier call is discarded.
		this.objectSpawns = new ObjectSpawn[this.originX][64][64][];

		int headerVersion = Buffer.readVarInt(buffer);
		if (headerVersion != ScriptType.STRING_TYPE.value) {
			throw new IllegalStateException("");
		} else {
			// A plane or region mismatch means the stream holds another square, so decoding stops
			// before any tile is read.
			int headerPlane = Buffer.readVarInt(buffer);
			int headerRegionId = Buffer.readVarInt(buffer);
			if (headerPlane == this.plane && headerRegionId == this.regionId) {
				// readTileData is called row by row with the row index first, so the stream must
				// hold tiles in that order.
				for (int y = 0; y < 64; y++) {
					for (int localX = 0; localX < 64; localX++) {
						this.readTileData(y, localX, buffer);
					}
				}

			} else {
				throw new IllegalStateException("");
			}
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(Lvy;I)V",
		garbageValue = "28976712"
	)
	final void readHeader2(Buffer buffer) {
		int version = Buffer.readVarInt(buffer);
		if (version != TaskPriority.lowPriority.level) {
			throw new IllegalStateException("");
		} else {
			// Field order is the stream layout: three varints, four ints, then two unsigned
			// shorts; originX arrives as a varint and is capped later by readHeader.
			this.loadedCount = Buffer.readVarInt(buffer);
			this.originX = Buffer.readVarInt(buffer);
			this.originY = buffer.readInt();
			this.size = buffer.readInt();
			this.plane = buffer.readInt();
			this.regionId = buffer.readInt();
			this.archiveGroup = Buffer.readUnsignedShort(buffer);
			this.archiveFile = Buffer.readUnsignedShort(buffer);
		}
	}

	@Override
	public final int hashCode() {
		// Shift binds tighter than OR, so this is plane | (regionId << 8); plane 2 with region
		// 12850 hashes to 3289602, and planes under 256 stay in the low byte.
		return this.plane | this.regionId << 8;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof MapSquareDecoder)) {
			return false;
		} else {
			MapSquareDecoder descriptor = (MapSquareDecoder)other;
			// Compares the same two fields the hash uses, which keeps equals and hashCode
			// consistent.
			return this.plane == descriptor.plane && this.regionId == descriptor.regionId;
		}
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		signature = "(B)[Lmn;",
		garbageValue = "48"
	)
	public static HandleReleaser[] resetState() {
		// Builds a new array on each call with all 137 releasers, RELEASER_0 through RELEASER_136,
		// in index order, so a caller can modify it without affecting other callers.
		return new HandleReleaser[] { HandleReleaser.RELEASER_0, HandleReleaser.RELEASER_1, HandleReleaser.RELEASER_2, HandleReleaser.RELEASER_3, HandleReleaser.RELEASER_4, HandleReleaser.RELEASER_5, HandleReleaser.RELEASER_6, HandleReleaser.RELEASER_7, HandleReleaser.RELEASER_8, HandleReleaser.RELEASER_9,
			HandleReleaser.RELEASER_10, HandleReleaser.RELEASER_11, HandleReleaser.RELEASER_12, HandleReleaser.RELEASER_13, HandleReleaser.RELEASER_14, HandleReleaser.RELEASER_15, HandleReleaser.RELEASER_16, HandleReleaser.RELEASER_17, HandleReleaser.RELEASER_18, HandleReleaser.RELEASER_19,
			HandleReleaser.RELEASER_20, HandleReleaser.RELEASER_21, HandleReleaser.RELEASER_22, HandleReleaser.RELEASER_23, HandleReleaser.RELEASER_24, HandleReleaser.RELEASER_25, HandleReleaser.RELEASER_26, HandleReleaser.RELEASER_27, HandleReleaser.RELEASER_28, HandleReleaser.RELEASER_29,
			HandleReleaser.RELEASER_30, HandleReleaser.RELEASER_31, HandleReleaser.RELEASER_32, HandleReleaser.RELEASER_33, HandleReleaser.RELEASER_34, HandleReleaser.RELEASER_35, HandleReleaser.RELEASER_36, HandleReleaser.RELEASER_37, HandleReleaser.RELEASER_38, HandleReleaser.RELEASER_39,
			HandleReleaser.RELEASER_40, HandleReleaser.RELEASER_41, HandleReleaser.RELEASER_42, HandleReleaser.RELEASER_43, HandleReleaser.RELEASER_44, HandleReleaser.RELEASER_45, HandleReleaser.RELEASER_46, HandleReleaser.RELEASER_47, HandleReleaser.RELEASER_48, HandleReleaser.RELEASER_49,
			HandleReleaser.RELEASER_50, HandleReleaser.RELEASER_51, HandleReleaser.RELEASER_52, HandleReleaser.RELEASER_53, HandleReleaser.RELEASER_54, HandleReleaser.RELEASER_55, HandleReleaser.RELEASER_56, HandleReleaser.RELEASER_57, HandleReleaser.RELEASER_58, HandleReleaser.RELEASER_59,
			HandleReleaser.RELEASER_60, HandleReleaser.RELEASER_61, HandleReleaser.RELEASER_62, HandleReleaser.RELEASER_63, HandleReleaser.RELEASER_64, HandleReleaser.RELEASER_65, HandleReleaser.RELEASER_66, HandleReleaser.RELEASER_67, HandleReleaser.RELEASER_68, HandleReleaser.RELEASER_69,
			HandleReleaser.RELEASER_70, HandleReleaser.RELEASER_71, HandleReleaser.RELEASER_72, HandleReleaser.RELEASER_73, HandleReleaser.RELEASER_74, HandleReleaser.RELEASER_75, HandleReleaser.RELEASER_76, HandleReleaser.RELEASER_77, HandleReleaser.RELEASER_78, HandleReleaser.RELEASER_79,
			HandleReleaser.RELEASER_80, HandleReleaser.RELEASER_81, HandleReleaser.RELEASER_82, HandleReleaser.RELEASER_83, HandleReleaser.RELEASER_84, HandleReleaser.RELEASER_85, HandleReleaser.RELEASER_86, HandleReleaser.RELEASER_87, HandleReleaser.RELEASER_88, HandleReleaser.RELEASER_89,
			HandleReleaser.RELEASER_90, HandleReleaser.RELEASER_91, HandleReleaser.RELEASER_92, HandleReleaser.RELEASER_93, HandleReleaser.RELEASER_94, HandleReleaser.RELEASER_95, HandleReleaser.RELEASER_96, HandleReleaser.RELEASER_97, HandleReleaser.RELEASER_98, HandleReleaser.RELEASER_99,
			HandleReleaser.RELEASER_100, HandleReleaser.RELEASER_101, HandleReleaser.RELEASER_102, HandleReleaser.RELEASER_103, HandleReleaser.RELEASER_104, HandleReleaser.RELEASER_105, HandleReleaser.RELEASER_106, HandleReleaser.RELEASER_107, HandleReleaser.RELEASER_108, HandleReleaser.RELEASER_109,
			HandleReleaser.RELEASER_110, HandleReleaser.RELEASER_111, HandleReleaser.RELEASER_112, HandleReleaser.RELEASER_113, HandleReleaser.RELEASER_114, HandleReleaser.RELEASER_115, HandleReleaser.RELEASER_116, HandleReleaser.RELEASER_117, HandleReleaser.RELEASER_118, HandleReleaser.RELEASER_119,
			HandleReleaser.RELEASER_120, HandleReleaser.RELEASER_121, HandleReleaser.RELEASER_122, HandleReleaser.RELEASER_123, HandleReleaser.RELEASER_124, HandleReleaser.RELEASER_125, HandleReleaser.RELEASER_126, HandleReleaser.RELEASER_127, HandleReleaser.RELEASER_128, HandleReleaser.RELEASER_129,
			HandleReleaser.RELEASER_130, HandleReleaser.RELEASER_131, HandleReleaser.RELEASER_132, HandleReleaser.RELEASER_133, HandleReleaser.RELEASER_134, HandleReleaser.RELEASER_135, HandleReleaser.RELEASER_136 };
	}
}
