package osrs;

/**
 * The game's text font, loaded by name at start: glyph sprites from the sprite archive and the
 * metrics file of the same name from the font archive.
 */
public final class Fonts {
   // the bold 12-point font: overhead text and chat effects, hitsplat fallback, debug labels
   static Font defaultFont;

   static void load(CacheIndex sprites, CacheIndex metrics) {
      defaultFont = loadFont(sprites, metrics, "b12_full");
   }

   /**
    * Loads the fonts once both archives have their indexes; the client's frame asks until they
    * are in (a group still on its way is asked for and loaded at a later frame).
    */
   static void loadWhenReady(CacheIndex sprites, CacheIndex metrics) {
      if(defaultFont == null && sprites != null && metrics != null && sprites.loadedGroups != null && metrics.loadedGroups != null) {
         load(sprites, metrics);
      }
   }

   /**
    * The font from the named group of both archives, or null when either file is missing.
    */
   static Font loadFont(CacheIndex sprites, CacheIndex metrics, String name) {
      if(!sprites.fileExists(name, "") || !metrics.fileExists(name, "")) {
         return null;
      }

      int group = CacheIndex.groupIdByName(sprites, name, (byte)0);
      byte[] data = metrics.loadFileByName(name, "");
      if(data == null || !ArchiveBuffer.loadArchive(sprites, group, CacheIndex.fileIdByName(sprites, group, "", (byte)0))) {
         return null;
      }

      return new Font(data, RenderContextFactory.tempBuffer, null, SpriteHeaders.yOffsets, SpriteWidths.widths, SpritePixelData.pixels);
   }


   // GameUtil.resetClientState's transition step (not a font job; the holder its line names); no caller shows what it does, so it does nothing.
   static void transition(int state, int count) {
   }
}
