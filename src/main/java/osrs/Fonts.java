package osrs;

/**
 * The game's text font, loaded by name at start: glyph sprites from the sprite archive and the
 * metrics file of the same name from the font archive; with it the sprite sets drawn over actors.
 */
public final class Fonts {
   // the bold 12-point font: overhead text and chat effects, hitsplat fallback, debug labels
   static Font defaultFont;

   static void load(CacheIndex sprites, CacheIndex metrics) {
      // This replaces defaultFont, and leaves it null when either file is missing, so
      // loadWhenReady asks again on a later frame.
      defaultFont = loadFont(sprites, metrics, "b12_full");
   }

   /**
    * Loads the fonts once both archives have their indexes, and each sprite set drawn over actors
    * (skull, prayer and hint marker icons) once the sprite archive has its index; the client's
    * frame asks until they are in (a group still on its way is asked for and loaded at a later
    * frame), and again after a reset drops the sets (SkeletonStore.logout).
    */
   static void loadWhenReady(CacheIndex sprites, CacheIndex metrics) {
      // The font needs both indexes. The icon sets below need only the sprite archive's index, so
      // they can load on an earlier frame than the font.
      if(defaultFont == null && sprites != null && metrics != null && sprites.loadedGroups != null && metrics.loadedGroups != null) {
         load(sprites, metrics);
      }

      // Each set is tried on its own while it is null. Because loadSprites gives null for a
      // missing file, a set that is not found is looked up again on every frame.
      if(sprites != null && sprites.loadedGroups != null) {
         if(HeadIcons.sprites == null) {
            HeadIcons.sprites = loadSprites(sprites, "skull_icons");
         }

         if(PrayerIcons.sprites == null) {
            PrayerIcons.sprites = loadSprites(sprites, "prayer_icons");
         }

         if(MarkerIcons.sprites == null) {
            MarkerIcons.sprites = loadSprites(sprites, "marker_icons");
         }
      }
   }

   /**
    * The sprites of the named group of the sprite archive (its unnamed file, as a font's glyphs),
    * or null when the file is missing.
    */
   static Sprite[] loadSprites(CacheIndex sprites, String name) {
      // A missing file gives null rather than a group lookup. The caller reads that null as not
      // loaded yet.
      if(!sprites.fileExists(name, "")) {
         return null;
      }

      int group = CacheIndex.groupIdByName(sprites, name, (byte)0);
      return BufferedConnection.getSprites(sprites, group, CacheIndex.fileIdByName(sprites, group, "", (byte)0));
   }

   /**
    * The font from the named group of both archives, or null when either file is missing.
    */
   static Font loadFont(CacheIndex sprites, CacheIndex metrics, String name) {
      // The font is null unless both files exist; glyphs without metrics, or metrics without
      // glyphs, give no font.
      if(!sprites.fileExists(name, "") || !metrics.fileExists(name, "")) {
         return null;
      }

      int group = CacheIndex.groupIdByName(sprites, name, (byte)0);
      byte[] data = metrics.loadFileByName(name, "");
      // The Font is built from the shared sprite statics straight after loadArchive succeeds, so
      // the load has to come before the constructor call.
      if(data == null || !ArchiveBuffer.loadArchive(sprites, group, CacheIndex.fileIdByName(sprites, group, "", (byte)0))) {
         return null;
      }

      return new Font(data, RenderContextFactory.tempBuffer, null, SpriteHeaders.yOffsets, SpriteWidths.widths, SpritePixelData.pixels);
   }


   // GameUtil.resetClientState's transition step (not a font job; the holder its line names); no caller shows what it does, so it does nothing.
   static void transition(int state, int count) {
   }
}
