/*
 * Resolves three client resources: a map element definition by id, the preferences CacheFile to
 * open, and a map colour for an overlay id. openPreferences tries preferences<suffix>.dat in
 * CacheRoot.baseDir, then a legacy per-game file in Body.userHome, and finally opens the primary
 * path again, throwing only if that last open fails. lookupColor caches decoded Overlays in
 * Overlay.hueTarget and turns them into opaque ARGB through Rasteriser.colorPalette.
 */
package osrs;

import java.io.File;
import java.io.IOException;

import net.runelite.mapping.ObfuscatedGetter;
import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("bd")
public final class PreferenceStore {
   @ObfuscatedName("kz")
   @ObfuscatedGetter(
      intValue = -2011348113
   )
   static int cacheIndex;

   @ObfuscatedName("ah")
   @ObfuscatedSignature(
      signature = "(IB)Ljm;",
      garbageValue = "-101"
   )
   public static MapElementDefinition getOrCreateEntry(int id) {
      // An id out of range, or one with no cached entry, yields a fresh MapElementDefinition that
      // is not stored in the array.
      return id >= 0 && id < MapElementDefinition.mapElements.length && MapElementDefinition.mapElements[id] != null ? MapElementDefinition.mapElements[id] : new MapElementDefinition(id);
   }

   @ObfuscatedName("ao")
   @ObfuscatedSignature(
      signature = "(Ljava/lang/String;Ljava/lang/String;ZB)Luv;",
      garbageValue = "-12"
   )
   public static CacheFile openPreferences(String suffix, String gameName, boolean ignoreLegacy) {
      File prefsFile;
      CacheFile store;
      if ((prefsFile = new File(CacheRoot.baseDir, "preferences" + suffix + ".dat")).exists()) {
         try {
            // An IOException here falls through to the legacy file rather than failing.
            return store = new CacheFile(prefsFile, "rw", 10000L);
         } catch (IOException e) {
         }
      }

      String buildSuffix = "";
      // Build types 33 and 34 add _rc or _wip; with suffix "2" and build type 33 the legacy name
      // ends in _preferences2_rc.dat.
      if (client.buildType == 33) {
         buildSuffix = "_rc";
      } else if (client.buildType == 34) {
         buildSuffix = "_wip";
      }

      File legacyFile = new File(Body.userHome, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");
      if (!ignoreLegacy && legacyFile.exists()) {
         try {
            return store = new CacheFile(legacyFile, "rw", 10000L);
         } catch (IOException e) {
         }
      }

      try {
         return store = new CacheFile(prefsFile, "rw", 10000L);
      } catch (IOException e) {
         throw new RuntimeException();
      }
   }

   @ObfuscatedName("ay")
   @ObfuscatedSignature(
      signature = "(IIB)I",
      garbageValue = "98"
   )
   static int lookupColor(int overlayId, int defaultColor) {
      Overlay cached;
      Overlay loaded;
      if ((cached = (Overlay)Overlay.hueTarget.get(overlayId)) != null) {
         loaded = cached;
      } else {
         // A missing file still yields an empty Overlay that is coloured and cached, so later
         // lookups of that id skip the archive.
         byte[] data = Overlay.archive.loadFileWithOverlay(4, overlayId);
         loaded = new Overlay();
         if (data != null) {
            loaded.decode(new Buffer(data), overlayId);
         }

         Overlay.updateColor(loaded, (byte)26);
         Overlay.hueTarget.put(loaded, overlayId);
      }

      Overlay overlay;
      if ((overlay = loaded) == null) {
         return defaultColor;
      } else if (overlay.color >= 0) {
         // -16777216 is 0xFF000000, which forces full alpha on the palette colour; lightness is
         // adjusted with 96 before the palette lookup.
         return Rasteriser.colorPalette[EntityHolder.adjustLightness(ArchiveIndex.packHsl(overlay.hue, overlay.saturation, overlay.lightness), 96)] | -16777216;
      } else if (overlay.texture >= 0) {
         return Rasteriser.colorPalette[EntityHolder.adjustLightness(Rasteriser.textureContext.textureLoader.getAverageHsl(overlay.texture), 96)] | -16777216;
      } else {
         // 0xFF00FF marks a transparent overlay
         return overlay.rgb == 16711935 ? defaultColor : (Rasteriser.colorPalette[EntityHolder.adjustLightness(ArchiveIndex.packHsl(overlay.targetHue, overlay.targetSaturation, overlay.targetLightness), 96)] | -16777216);
      }
   }
}
