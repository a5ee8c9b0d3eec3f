package osrs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.runelite.api.worldmap.WorldMapRegion;

/**
 * One 64 by 64 square of the world map (WorldMapManager.tiles): its map square or the chunks that
 * make it up, and the map elements that lie in it.
 */
public final class MapRegion implements WorldMapRegion {
   // Element icons shared by all regions; an area load clears it.
   static final HashMap iconCache = new HashMap();
   // The square's coordinates (64-tile units) and the area's background colour.
   final int regionX;
   final int regionY;
   final int backgroundColor;
   // The fonts the labels are measured with, by text size (ScreenMode; WorldMapManager's).
   final HashMap fonts;
   // The square's own data, or the chunks from other squares shown here.
   MapSquareDecoder fullRegion;
   final List chunkRegions = new LinkedList();
   // The map elements (MapElement) in this square.
   final List elements = new LinkedList();

   MapRegion(int regionX, int regionY, int backgroundColor, HashMap fonts) {
      this.regionX = regionX;
      this.regionY = regionY;
      this.backgroundColor = backgroundColor;
      this.fonts = fonts;
   }

   // Adds the area's elements whose tile lies in this square.
   final void loadIcons(List icons) {
      // Elements outside this square are skipped, so the same list can be passed to every region.
      for(Object icon : icons) {
         MapElement element = (MapElement)icon;
         // A shift by 6 turns a tile into its region: 3210 >> 6 = 50. The factor on x must match
         // the one getElementsAt and MenuCache.selectArea apply.
         if(element.tile.x * -556958301 >> 6 == this.regionX && element.tile.y >> 6 == this.regionY) {
            this.elements.add(element);
         }
      }
   }

   /**
    * Adds a label (ConfigLink) for each loc of the square whose variant is shown (as AmbientSound
    * picks it), with the square's data read from archive (WorldMapManager.load, once per square).
    */
   final void loadLabels(CacheIndex archive) {
      // The square is read on every call, so a second call adds every label again.
      this.fullRegion.loadFromArchive(archive);
      // originX holds the plane count, as in MapLoadTask.start. Nothing is added until the square
      // has loaded.
      for(int plane = 0; plane < this.fullRegion.originX && this.fullRegion.isLoaded(); ++plane) {
         for(int x = 0; x < 64; ++x) {
            for(int y = 0; y < 64; ++y) {
               ObjectSpawn[] spawns = this.fullRegion.objectSpawns[plane][x][y];
               for(int index = 0; spawns != null && index < spawns.length; ++index) {
                  LocDefinition def = LocDefinition.get(spawns[index].id);
                  // Only locs that have variants, with one shown now, get a label.
                  if(def.transforms != null && def.transform() != null) {
                     // This is the world tile: region 50 with x 10 gives 3210.
                     WorldTile tile = new WorldTile(plane, (this.regionX << 6) + x, (this.regionY << 6) + y);
                     // The same tile serves as both the start tile and the shown tile.
                     this.elements.add(new ConfigLink(tile, tile, spawns[index].id, this));
                  }
               }
            }
         }
      }
   }

   // An element's label (ConfigLink): its name, width and height in the font of its text size, and that size; null without a name or font.
   final LoadRequest create(MapElementDefinition definition) {
      ScreenMode size;
      Font font;
      // The priority picks the text size, and a size with no font also gives null.
      if(definition.name != null && (size = ScreenMode.fromCode(definition.priority)) != null && (font = (Font)this.fonts.get(size)) != null) {
         return new LoadRequest(definition.name, font.stringWidth(definition.name), font.height, size);
      } else {
         return null;
      }
   }

   final List getElements() {
      return this.elements;
   }

   /**
    * The region's elements whose icon, centred on its tile, covers the point (x, y) on screen,
    * with the region drawn size by size pixels from (left, top); larger map y is higher on screen.
    */
   static List getElementsAt(MapRegion region, int left, int top, int size, int x, int y) {
      LinkedList found = new LinkedList();
      for(Object item : region.elements) {
         MapElement element = (MapElement)item;
         // Region drawn at 512 pixels: a tile 32 tiles into it lands at left + 512 * 32 / 64 =
         // left + 256.
         int centerX = left + size * (element.tile.x * -556958301 - (region.regionX << 6)) / 64;
         // y flips, so tile row 0 lands at top + size, the bottom edge.
         int centerY = top + size - size * (element.tile.y - (region.regionY << 6)) / 64;
         // Half-sizes truncate and edges count: a width of 5 hits 2 pixels either side.
         if(Math.abs(x - centerX) <= element.getWidth() / 2 && Math.abs(y - centerY) <= element.getHeight() / 2) {
            found.add(element);
         }
      }

      return found;
   }
}
