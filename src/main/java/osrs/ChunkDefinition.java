package osrs;

/**
 * Decoder for one 8 by 8 chunk of a 64 by 64 square, the chunk-sized partner of MapSquareDecoder
 * (WorldEntityGroup reads both kinds into its sets). Equality and hashing use plane, regionId and
 * the chunk's place in the square.
 */
public final class ChunkDefinition extends TileDataLoader {
   // The chunk's column and row in its square, 0 to 7 each.
   int chunkX;
   int chunkY;

   ChunkDefinition() {
   }

   // The same header as MapSquareDecoder.readHeader, then the chunk's 64 tiles at their place in the square.
   final void readHeader(Buffer buffer) {
      // Capped at 4 before it sizes the plane dimension of the arrays below.
      this.originX = Math.min(this.originX, 4);
      // The arrays span the whole 64 by 64 square, though only this chunk's 8 by 8 tiles get
      // filled.
      this.underlayIds = new short[1][64][64];
      this.overlayIds = new short[this.originX][64][64];
      this.shapeTypes = new byte[this.originX][64][64];
      this.shapeRotations = new byte[this.originX][64][64];
      this.objectSpawns = new ObjectSpawn[this.originX][64][64][];
      if (Buffer.readVarInt(buffer) != ScriptType.STRING_TYPE.value) {
         throw new IllegalStateException("");
      } else if (Buffer.readVarInt(buffer) != this.plane || Buffer.readVarInt(buffer) != this.regionId || buffer.readUByte() != this.chunkX || buffer.readUByte() != this.chunkY) {
         throw new IllegalStateException("");
      } else {
         for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
               // chunkX << 3 is the chunk's first column in the square; chunk 2 with x 5 gives
               // tile 21.
               this.readTileData(x + (this.chunkX << 3), y + (this.chunkY << 3), buffer);
            }
         }
      }
   }

   // The fields of MapSquareDecoder.readHeader2, then the chunk's column and row.
   final void readHeader2(Buffer buffer) {
      if (Buffer.readVarInt(buffer) != TaskPriority.lowPriority.level) {
         throw new IllegalStateException("");
      } else {
         this.loadedCount = Buffer.readVarInt(buffer);
         this.originX = Buffer.readVarInt(buffer);
         this.originY = buffer.readInt();
         this.size = buffer.readInt();
         this.plane = buffer.readInt();
         this.regionId = buffer.readInt();
         this.archiveGroup = buffer.readUShort();
         this.archiveFile = buffer.readUShort();
         this.chunkX = buffer.readUByte();
         this.chunkY = buffer.readUByte();
      }
   }

   public final int hashCode() {
      // Large values can overlap (a regionId of 256 or more reaches the chunk bits); that only
      // costs collisions, since equals compares each field.
      return this.plane | this.regionId << 8 | this.chunkX << 16 | this.chunkY << 19;
   }

   public final boolean equals(Object other) {
      if (!(other instanceof ChunkDefinition)) {
         return false;
      } else {
         ChunkDefinition chunk = (ChunkDefinition)other;
         return this.plane == chunk.plane && this.regionId == chunk.regionId && this.chunkX == chunk.chunkX && this.chunkY == chunk.chunkY;
      }
   }
}
