package osrs;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("mw")
public final class ArchiveLoader {
   @ObfuscatedName("ah")
   @ObfuscatedGetter(
      longValue = 504080126095839219L
   )
   static long cacheStamp;

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Lpq;Ljava/lang/String;Ljava/lang/String;I)[Lvi;",
      garbageValue = "-1850059826"
   )
   public static ObjectCache[] loadGroup(CacheIndex index, String groupName, String fileName) {
      // Returns null rather than throwing when the group and file are absent.
      if (!index.fileExists(groupName, fileName)) {
         return null;
      } else {
         // The group id must be resolved first, because the file id lookup is scoped to that
         // group.
         int groupId = CacheIndex.groupIdByName(index, groupName, (byte)-56);
         ObjectCache[] objects = SpriteDecoder.loadPaletteSprites(index, groupId, CacheIndex.fileIdByName(index, groupId, fileName, (byte)90));
         return objects;
      }
   }

   /**
    * Decodes a sprite file into SpriteHeaders and the arrays it names. The file ends with the
    * sprite count (2 bytes); before that come the maximum width and height (2 bytes each), the
    * palette size minus one (1 byte), then the x offsets, y offsets, widths and heights (2 bytes
    * each per sprite). The palette (3 bytes per colour after the implicit transparent 0) sits just
    * before that header, and the pixels start the file: per sprite a flags byte (bit 0 set means
    * column by column) and one palette index per pixel.
    */
   static void load(byte[] data) {
      Buffer buffer = new Buffer(data);
      buffer.offset = data.length - 2;
      int count = SpriteHeaders.spriteCount = buffer.readUShort();
      RenderContextFactory.tempBuffer = new int[count];
      SpriteHeaders.yOffsets = new int[count];
      SpriteWidths.widths = new int[count];
      Variant.lookupTable = new int[count];
      SpritePixelData.pixels = new byte[count][];
      buffer.offset = data.length - 7 - count * 8;
      SpriteHeaders.maxWidth = buffer.readUShort();
      SpriteOffsets.maxHeight = buffer.readUShort();
      int paletteSize = buffer.readUByte() + 1;
      int[][] columns = {RenderContextFactory.tempBuffer, SpriteHeaders.yOffsets, SpriteWidths.widths, Variant.lookupTable};
      for(int[] column : columns) {
         for(int index = 0; index < count; ++index) {
            column[index] = buffer.readUShort();
         }
      }

      buffer.offset = data.length - 7 - count * 8 - (paletteSize - 1) * 3;
      SpritePixelMap.values = new int[paletteSize];
      for(int index = 1; index < paletteSize; ++index) {
         // a black colour becomes 1, as 0 is the transparent index
         SpritePixelMap.values[index] = Math.max(1, buffer.readMedium());
      }

      buffer.offset = 0;
      for(int index = 0; index < count; ++index) {
         int width = SpriteWidths.widths[index];
         int height = Variant.lookupTable[index];
         byte[] pixels = SpritePixelData.pixels[index] = new byte[width * height];
         boolean byColumn = (buffer.readUByte() & 1) != 0;
         for(int pixel = 0; pixel < pixels.length; ++pixel) {
            pixels[byColumn ? pixel / height + pixel % height * width : pixel] = buffer.readByte();
         }
      }
   }

   // The archive of font metrics script ops 4108 and 4109 read (ScriptUtil); set at start.
   static CacheIndex archiveStore;
}
