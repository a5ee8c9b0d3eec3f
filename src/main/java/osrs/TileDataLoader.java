/*
 * Base for loaders of terrain and object data for tiles, stored per layer and position as arrays
 * indexed [layer][x][y]. Object spawns get one more index for the spawn number. readTileData
 * decodes one tile: it reads a flags value and picks the compact single-layer format or the
 * multi-layer one. This class never allocates the arrays, so they must exist before readTileData
 * writes to them. loadFromArchive fetches the file once, hands it to the subclass's readHeader and
 * marks the loader loaded; clearData drops everything so it loads again.
 */
package osrs;

import java.util.LinkedList;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("lu")
public abstract class TileDataLoader {
   @ObfuscatedName("jq")
   @ObfuscatedGetter(
      intValue = 930710513
   )
   static int instanceCount;
   @ObfuscatedName("aa")
   byte[][][] shapeTypes;
   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "[[[[Llx;"
   )
   ObjectSpawn[][][][] objectSpawns;
   @ObfuscatedName("ac")
   @ObfuscatedGetter(
      intValue = -171903861
   )
   int originX;
   @ObfuscatedName("av")
   private boolean hasObjects;
   @ObfuscatedName("at")
   @ObfuscatedGetter(
      intValue = -432409417
   )
   int loadedCount;
   @ObfuscatedName("ae")
   @ObfuscatedGetter(
      intValue = 780184599
   )
   int plane;
   /**
    * Stays -1 until set; loadFromArchive passes it with archiveFile to the index to name the file
    * to load.
    */
   @ObfuscatedName("au")
   @ObfuscatedGetter(
      intValue = -1411211197
   )
   int archiveGroup;
   @ObfuscatedName("af")
   short[][][] overlayIds;
   @ObfuscatedName("as")
   @ObfuscatedGetter(
      intValue = -921447447
   )
   int archiveFile;
   @ObfuscatedName("ax")
   @ObfuscatedGetter(
      intValue = -950004071
   )
   int regionId;
   /**
    * Set and cleared together with hasObjects; isLoaded needs both.
    */
   @ObfuscatedName("ag")
   private boolean hasTerrain;
   @ObfuscatedName("ak")
   byte[][][] shapeRotations;
   @ObfuscatedName("ad")
   @ObfuscatedGetter(
      intValue = -1971140289
   )
   int originY;
   @ObfuscatedName("aq")
   short[][][] underlayIds;
   @ObfuscatedName("an")
   @ObfuscatedGetter(
      intValue = 1746108165
   )
   int size;

   TileDataLoader() {
      this.archiveFile = -1;
      this.archiveGroup = -1;
      new LinkedList();
      this.hasTerrain = false;
      this.hasObjects = false;
   }

   @ObfuscatedName("ag")
   private void resetState() {
      this.overlayIds = null;
      this.overlayIds = null;
      this.shapeTypes = null;
      this.shapeTypes = null;
      this.objectSpawns = null;
      this.hasTerrain = false;
      this.hasObjects = false;
   }

   /**
    * Compact format: layer 0 only, with no shape data. If flag bit value 2 is set, an overlay byte
    * comes before the underlay byte. Example: flags 3 reads the overlay and then the underlay,
    * while flags 1 reads only the underlay.
    */
   @ObfuscatedName("ai")
   @ObfuscatedSignature(
      signature = "(IILvy;II)V",
      garbageValue = "-91703415"
   )
   private void readSingleLayer(int x, int y, Buffer buffer, int flags) {
      boolean hasOverlay = (flags & 2) != 0;
      if(hasOverlay) {
         this.overlayIds[0][x][y] = (short)buffer.readUByte();
      }

      this.underlayIds[0][x][y] = (short)buffer.readUByte();
   }

   @ObfuscatedName("al")
   @ObfuscatedSignature(
      signature = "(I)Z",
      garbageValue = "-1510656174"
   )
   final boolean isLoaded() {
      return this.hasTerrain && this.hasObjects;
   }

   /**
    * Does nothing once loaded. If the index returns null the flags stay false, so a later call
    * tries again. The flags are set only after readHeader returns, so a readHeader that throws
    * leaves the loader unloaded.
    */
   @ObfuscatedName("av")
   @ObfuscatedSignature(
      signature = "(Lpq;I)V",
      garbageValue = "1797083612"
   )
   final void loadFromArchive(CacheIndex index) {
      if(!this.isLoaded()) {
         byte[] data = index.loadFileWithOverlay(this.archiveGroup, this.archiveFile);
         if(data != null) {
            this.readHeader(new Buffer(data));
            this.hasTerrain = true;
            this.hasObjects = true;
         }
      }
   }

   /**
    * Subclasses decode the loaded file here; loadFromArchive calls it once for each successful
    * fetch.
    */
   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(Lvy;B)V",
      garbageValue = "-46"
   )
   abstract void readHeader(Buffer buffer);

   /**
    * Takes the top Mat4 from the shared pool under the pool's lock and resets it before handing it
    * out; an empty pool yields a new Mat4 instead.
    */
   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(I)Lqe;",
      garbageValue = "1411520419"
   )
   public static Mat4 acquireNode() {
      synchronized(Mat4.pool) {
         Mat4 node;
         if(Mat4.poolSize == 0) {
            node = new Mat4();
            return node;
         } else {
            Mat4.pool[--Mat4.poolSize].reset();
            node = Mat4.pool[Mat4.poolSize];
            return node;
         }
      }
   }

   @ObfuscatedName("lh")
   @ObfuscatedSignature(
      signature = "(Llu;I)V"
   )
   public static void clearData(TileDataLoader loader, int unused) {
      if(loader == null) {
         loader.resetState();
      } else {
         // Dropping every array and both flags puts the loader back in the unloaded state, so the
         // next loadFromArchive reads the file again.
         loader.underlayIds = null;
         loader.overlayIds = null;
         loader.shapeTypes = null;
         loader.shapeRotations = null;
         loader.objectSpawns = null;
         loader.hasTerrain = false;
         loader.hasObjects = false;
      }
   }

   @ObfuscatedName("dl")
   @ObfuscatedSignature(
      signature = "(Llu;IILvy;IB)V"
   )
   private static void readMultiLayer(TileDataLoader loader, int x, int y, Buffer buffer, int flags, byte unused) {
      // Bits 3-4 give one to four spawn layers. Example: flags 26 gives (24 >> 3) + 1 = 4 layers,
      // with overlays (bit value 2) and without spawns (bit value 4).
      int layerCount = ((flags & 24) >> 3) + 1;
      boolean hasOverlays = (flags & 2) != 0;
      boolean hasSpawns = (flags & 4) != 0;
      loader.underlayIds[0][x][y] = (short)buffer.readUByte();
      if(hasOverlays) {
         // The number of overlay layers is read from the buffer and does not come from layerCount.
         int overlayLayers = Buffer.readUnsignedSmart(buffer);

         for(int layer = 0; layer < overlayLayers; ++layer) {
            int overlayId = buffer.readUByte();
            // An overlay id of 0 has no shape value after it in the data, so the shape read is
            // skipped along with it.
            if(overlayId != 0) {
               loader.overlayIds[layer][x][y] = (short)overlayId;
               int shape = Buffer.readUnsignedSmart(buffer);
               // The packed shape holds the type above the low two bits and the rotation in them;
               // shape 13 gives type 3 and rotation 1.
               loader.shapeTypes[layer][x][y] = (byte)(shape >> 2);
               loader.shapeRotations[layer][x][y] = (byte)(shape & 3);
            }
         }
      }

      if(hasSpawns) {
         for(int layer = 0; layer < layerCount; ++layer) {
            int spawnCount = Buffer.readUnsignedSmart(buffer);
            // A count of 0 leaves that layer's spawn slot as it was.
            if(spawnCount != 0) {
               loader.objectSpawns[layer][x][y] = new ObjectSpawn[spawnCount];

               for(int index = 0; index < spawnCount; ++index) {
                  int id = Buffer.readBigSmart(buffer);
                  int shape = Buffer.readUnsignedSmart(buffer);
                  loader.objectSpawns[layer][x][y][index] = new ObjectSpawn(id, shape >> 2, shape & 3);
               }
            }
         }
      }

   }

   @ObfuscatedName("aw")
   @ObfuscatedSignature(
      signature = "(IILvy;B)V",
      garbageValue = "4"
   )
   final void readTileData(int x, int y, Buffer buffer) {
      // A flags value of 0 means the tile has no further data, and its array entries stay as they
      // were.
      int flags = Buffer.readUnsignedSmart(buffer);
      if(flags != 0) {
         // Bit 0 selects the compact single-layer format
         if((flags & 1) != 0) {
            this.readSingleLayer(x, y, buffer, flags);
         } else {
            readMultiLayer(this, x, y, buffer, flags, (byte)-67);
         }
      }

   }
}
